/*
 * Runnable that reads the projects file, turns each array element into a ProjectModel, stores the
 * list in the cache and reports it to the listener. It is not an AsyncTask like the loaders beside
 * it, so the listener is called on whichever thread runs it.
 */
package com.pelvara.mc.color;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.pelvara.mc.model.common.ProjectModel;
import com.pelvara.mc.model.filter.FilterModel;

import java.util.ArrayList;

class LoadProjectsTask implements Runnable {
    final ProjectDataCache cache;
    final ProjectListCallback listener;

    LoadProjectsTask(ProjectDataCache cache, ProjectListCallback listener) {
        this.cache = cache;
        this.listener = listener;
    }

    @Override
    public void run() {
        // FilterModel values are routed through ProjectFilterDeserializer, which hands them to the
        // cache's parseFilter.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(FilterModel.class, new ProjectFilterDeserializer(this))
                .create();

        String result = cache.readFile("projects_file_name.json");
        JsonArray array = gson.fromJson(result, JsonArray.class);
        ArrayList<ProjectModel> projects = new ArrayList<ProjectModel>();
        // When the file yields no array, the cache is left unchanged but the listener still
        // receives an empty list.
        if (array != null) {
            for (JsonElement je : array) {
                ProjectModel p = gson.fromJson(je, ProjectModel.class);
                projects.add(p);
            }
            cache.setProjects(projects,false);
        }

        if (listener != null) {
            listener.onProjectsLoaded(projects);
        }
    }
}
