// Stand-in for the skin library's dynamic view attribute (obfuscated in the code as cn.a.a.a.c.f):
// one skinned attribute of a view, "textColor", "background" or "src", and the resource id it
// takes, looked up through ThemeManager in the current skin.
package cn.skin.core.base;

public class SkinAttr {
    public final String attrName;
    public final int resId;

    public SkinAttr(String attrName, int resId) {
        this.attrName = attrName;
        this.resId = resId;
    }
}
