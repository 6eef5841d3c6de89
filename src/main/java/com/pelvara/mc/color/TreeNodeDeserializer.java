/*
 * Gson deserializer for TreeNode that passes the JSON object, along with a new Gson instance, to
 * ProjectDataCache.parseTreeNode. deserialize simply forwards to parse.
 */
package com.pelvara.mc.color;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.pelvara.mc.model.common.TreeNode;

import java.lang.reflect.Type;

class TreeNodeDeserializer implements JsonDeserializer<TreeNode> {

    final ProjectDataCache parser;

    TreeNodeDeserializer(ProjectDataCache parser) {
        this.parser = parser;
    }

    @Override
    public TreeNode deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parse(json, typeOfT, context);
    }

    public TreeNode parse(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Gson gson = new Gson();
        // getAsJsonObject throws when the element is not a JSON object, so arrays and primitives
        // fail here. The new Gson has no custom adapters registered.
        TreeNode viewGroupTreeNode = parser.parseTreeNode(gson, json.getAsJsonObject());
        return viewGroupTreeNode;
    }
}
