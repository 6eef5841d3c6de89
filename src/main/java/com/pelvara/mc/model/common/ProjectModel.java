/*
 * Parses a project tree node from JSON. setSourceData reads the node, then walks "subs": entries
 * whose attribute is "dashboard" become DashboardModel children, and all others become nested
 * ProjectModels parsed recursively. Each level keeps children in lists plus maps from store key to
 * position, so lookup by id and type is direct. idFullPath accumulates store keys down the tree: a
 * child folder copies its parent's path before parsing and appends its own key. The model also
 * chooses a folder icon from type and property.
 */
package com.pelvara.mc.model.common;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvara.mc.color.ProjectDataCache;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.me.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 资源管理器中项目model(包括文件夹和文件的model)
 */
public class ProjectModel implements MCModel, Serializable {

    private static final String ATTRIBUTE_DASHBOARD = "dashboard";
    private static final String ATTRIBUTE_PROJECT = "project";

    private String projectId = "";
    private String projectTitle;
    private String projectRuleId = "";
    private String attribute;
    private int type = 0;  // 0 = 普通项目   1 = 分享的项目  2 = 分发的项目
    private int property = 0;  //0 普通项目 1 分发项目
    private ArrayList<DashboardModel> dashboardArray;
    /**
     * Keyed by ProjectDataCache.makeKey of dashboard id and type, with the value being the index
     * into dashboardArray.
     */
    private HashMap<String, Integer> dashboardIndexMap;
    private ArrayList<ProjectModel> projArray;
    /**
     * Same scheme as dashboardIndexMap, for child projects in projArray.
     */
    private HashMap<String, Integer> projIndexMap;
    /**
     * 保存项目--父文件夹--祖父文件夹的ID
     */
    private ArrayList<String> idFullPath = new ArrayList<>();

    public String getProjectId() {
        return projectId;
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public String getProjectRuleId() {
        return projectRuleId;
    }

    public int getType() {
        return type;
    }

    public ArrayList<DashboardModel> getDashboardArray() {
        return dashboardArray;
    }

    public ArrayList<ProjectModel> getProjArray() {
        return projArray;
    }

    public HashMap<String, Integer> getProjIndexMap() {
        return projIndexMap;
    }

    public ArrayList<String> getIdFullPath() {
        return idFullPath;
    }

    /**
     * Type is checked first, and property is consulted only when type is neither 1 nor 2. For
     * example, type 0 with property 1 gives the distribute icon, while type 1 with property 1
     * gives the share icon.
     */
    public int getProjectIconResId(boolean isSubMenu) {
        int icoId;
        //分享项目
        if(type ==1){
            icoId = isSubMenu ? R.drawable.ico_sub_folder_share : R.drawable.ico_folder_share;
        }else if(type == 2){
            icoId = isSubMenu ? R.drawable.ico_sub_folder_distribute : R.drawable.ico_folder_distribute;
        }else{
            if(property == 1){  // 分发项目
                icoId = isSubMenu ?  R.drawable.ico_sub_folder_distribute: R.drawable.ico_folder_distribute;
            }else{ // 普通项目
                icoId = isSubMenu ? R.drawable.ico_sub_folder_normal : R.drawable.ico_folder_blue;
            }
        }
        return icoId;
    }

    @Override
    public void setSourceData(JsonObject srcObject) {
        // "proj_id" and "name" are required. "rule_id" is read only when type is 2, so other types
        // keep "".
        projectId = srcObject.get("proj_id").getAsString();
        projectTitle = srcObject.get("name").getAsString();
        if (srcObject.has("type")) {
            type = srcObject.get("type").getAsInt();
            if(type == 2){//分发项目的规则Id
                projectRuleId = srcObject.get("rule_id").getAsString();
            }
        }
        if (srcObject.has("property")) {
            property = srcObject.get("property").getAsInt();
        }
        if (projectRuleId == null) {
            projectRuleId = "";
        }
        //保存项目id
        idFullPath.add(getStoreKey());
        if(srcObject.has("attribute")){
            attribute = srcObject.get("attribute").getAsString();
        }
        // Child containers are recreated on each call, so re-parsing drops earlier children.
        dashboardArray = new ArrayList<>();
        dashboardIndexMap = new HashMap<>();
        projArray = new ArrayList<>();
        projIndexMap = new HashMap<>();
        // Children are parsed only when attribute is missing, empty or "project"; then "subs" must
        // be present. Any other attribute leaves the four containers empty.
        if (TextUtils.isEmpty(attribute) || attribute.equals(ATTRIBUTE_PROJECT)) {

            int tempDashboardArrayIndex = 0;
            int tempProjectIndex = 0;

            for (JsonElement element : srcObject.getAsJsonArray("subs")) {
                JsonObject infoObject = element.getAsJsonObject();

                String subAttr = null;
                if (infoObject.has("attribute")) {
                    subAttr = infoObject.get("attribute").getAsString();
                }

                if (!TextUtils.isEmpty(subAttr) && subAttr.equals(ATTRIBUTE_DASHBOARD)) {
                    DashboardModel subDshModel = new DashboardModel();
                    subDshModel.setProjectId(this.projectId);
                    subDshModel.setProjectRuleId(this.projectRuleId);
                    // A dashboard's rule id comes from the project's rule id.
                    subDshModel.setDashboardRuleId(this.projectRuleId);
                    subDshModel.setType(this.type);
                    // The same list instance is passed, so each dashboard here sees this project's
                    // path.
                    subDshModel.setProjIdFullPath(idFullPath);
                    // An empty chart list with its index until the dashboard's own charts arrive.
                    subDshModel.setChartArray(new ArrayList<>());
                    //解析数据
                    subDshModel.setSourceData(infoObject);
                    //加入dashboard 数据结构
                    dashboardArray.add(subDshModel);
                    dashboardIndexMap.put(getStoreKey(subDshModel), tempDashboardArrayIndex);
                    tempDashboardArrayIndex ++;
                } else {
                    ProjectModel projectModel = new ProjectModel();
                    // A copy, so the child's own key is appended without changing this project's
                    // path.
                    projectModel.idFullPath = new ArrayList<String>(this.idFullPath);
                    // A child that throws while parsing is reported and skipped. Because add and
                    // the index increment come after parsing, indices stay aligned with projArray.
                    try {
                        //解析数据
                        projectModel.setSourceData(infoObject);

                        //加入到proj 数据结构中
                        projArray.add(projectModel);
                        projIndexMap.put(getStoreKey(projectModel), tempProjectIndex);
                        tempProjectIndex ++;

                    }catch (Exception e){
                        e.printStackTrace();
                        CrashReporter.getInstance().report(e);
                    }
                }
            }
        }
    }

    /**
     * Returns null when there is no dashboard list or the key is unknown.
     */
    public DashboardModel getDashboardById(String dashboardId, int type) {
        if (dashboardArray != null) {
            String key = ProjectDataCache.makeKey(dashboardId, type);
            if (dashboardIndexMap.containsKey(key))
                return dashboardArray.get(dashboardIndexMap.get(key));
        }
        return null;
    }

    /**
     * Overwrites the dashboard at the index recorded under its store key.
     */
    public void updateDashboard(DashboardModel dashboardModel){
        if (dashboardArray != null) {
            int index = dashboardIndexMap.get(getStoreKey(dashboardModel));
            dashboardArray.set(index,dashboardModel);
        }
    }

    public String getStoreKey(){
        return ProjectDataCache.projectKey(this);
    }
    private String getStoreKey(DashboardModel dashboardModel){
        return ProjectDataCache.makeKey(dashboardModel.getDashboardId(),dashboardModel.getType());
    }

    private String getStoreKey(ProjectModel projectModel){
        return ProjectDataCache.makeKey(projectModel.getProjectId(),projectModel.getType());
    }

    /**
     * True when projectId is null or "".
     */
    public boolean isEmpty(){
        return TextUtils.isEmpty(projectId);
    }
}
