/*
 * Process-wide cache that holds the project tree, the favorite charts and a store of chart models
 * in memory, and persists them to the app's internal files and to SharedPreferences. String keys
 * built by makeKey ("id###type", extended with a chart id suffix or "_drill" markers) tie the
 * in-memory index maps, preference entries and file names together. Most saves and loads are
 * handed to task objects started here; SaveProjectsTask, for one, serializes projects and writes
 * them through writeFile. JSON is turned into concrete chart, filter and tree-node classes by
 * parseChart, parseFilter and parseTreeNode, which the adapters registered in
 * createGsonWithAdapters reach. clearAll wipes memory, files and preferences together.
 */
package com.pelvara.mc.color;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvara.mc.model.BaseTreeNode;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.MixedChartModel;
import com.pelvara.mc.model.bean.ProjectTreeNodeBean;
import com.pelvara.mc.model.common.DashboardModel;
import com.pelvara.mc.model.common.ProjectModel;
import com.pelvara.mc.model.common.TreeNode;
import com.pelvara.mc.model.filter.FilterModel;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.type.ChartType;
import com.pelvara.mc.type.FilterType;
import com.pelvara.me.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ProjectDataCache {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ProjectDataCache instance;
    private Context context;
    private final String refreshTimeFileName = "refresh_time_cache.json";
    private final String mainPageRefreshTimeKey = "main_page_refresh_time";
    private final String saveJsonFileName = "save_json_string";
    private final String projectJsonKey = "project_json_string";
    private final String projectsFileName = "projects_file_name.json";
    private final String favoriteChartsFileName = "favorite_charts_file_name.json";
    /**
     * Package-private so SaveProjectsTask can serialize it; holds only the top-level projects, and
     * sub-projects sit inside each model's project array.
     */
    ArrayList<ProjectModel> projects = new ArrayList();
    /**
     * Maps projectKey of each top-level project to its position in projects; rebuilt whenever the
     * list is replaced.
     */
    private HashMap<String, Integer> projectIndexMap = new HashMap();
    private ArrayList<ChartModel> favoriteCharts;
    /**
     * Keyed by makeKey(chartId, type) with no id suffix, pointing at positions in favoriteCharts.
     */
    private HashMap<String, Integer> favoriteIndexMap;
    /**
     * Only ever grows by appending, so positions recorded in cachedChartIndexMap stay valid until
     * clearMemory empties both together.
     */
    private ArrayList<ChartModel> cachedCharts;
    private HashMap<String, Integer> cachedChartIndexMap;
    /**
     * Returned by resolveChart for GIS map charts whose id suffix is not the global-filtered
     * suffix.
     */
    ChartModel globalFilteredChart;

    private ProjectDataCache(Context context) {
        this.favoriteCharts = new ArrayList();
        this.favoriteIndexMap = new HashMap();
        this.cachedCharts = new ArrayList();
        this.cachedChartIndexMap = new HashMap();
        this.context = context;
    }

    /**
     * The Context from the first call is kept for the cache's whole life; Context arguments on
     * later calls are ignored.
     */
    public static ProjectDataCache getInstance(Context context) {
        if(instance == null) {
            synchronized(ProjectDataCache.class) {
                if(instance == null) {
                    instance = new ProjectDataCache(context);
                }
            }
        }

        return instance;
    }

    /**
     * Returns null when there are no projects; otherwise the root gets a main-page entry with no
     * id path first, followed by one node per top-level project.
     */
    public BaseTreeNode getProjectTree() {
        BaseTreeNode rootNode = null;
        if(this.projects == null || this.projects.size() == 0) {
            return rootNode;
        }

        rootNode = BaseTreeNode.root();
        rootNode.addChild(new BaseTreeNode(new ProjectTreeNodeBean(R.drawable.ico_folders_root, this.context.getString(R.string.main_page), (ArrayList<String>) null)));
        rootNode.addChildren(this.buildProjectNodes(this.projects));
        return rootNode;
    }

    /**
     * Recurses depth-first into each project's sub-projects, keeping list order; each node carries
     * the project title and its full id path.
     */
    private ArrayList<BaseTreeNode> buildProjectNodes(ArrayList<ProjectModel> projectArray) {
        ArrayList resultList = new ArrayList();

        for(int pos = 0; pos < projectArray.size(); ++pos) {
            ProjectModel project = (ProjectModel)projectArray.get(pos);
            ProjectTreeNodeBean node = new ProjectTreeNodeBean(project.getProjectTitle(), project.getIdFullPath());
            BaseTreeNode treeNode = new BaseTreeNode(node);
            ArrayList children = project.getProjArray();
            if(children != null && children.size() > 0) {
                treeNode.addChildren(this.buildProjectNodes(children));
            }

            resultList.add(treeNode);
        }

        return resultList;
    }

    /**
     * For example, makeKey("42", 3) gives "42###3"; project, dashboard, chart and refresh-time
     * keys are all built on this format.
     */
    public static String makeKey(String id, int type) {
        return id + "###" + type;
    }

    public static String projectKey(ProjectModel model) {
        return makeKey(model.getProjectId(), model.getType());
    }

    public static String dashboardKey(DashboardModel model) {
        return makeKey(model.getDashboardId(), model.getType());
    }

    /**
     * Produces the same string as chartKey for a chart with this id, type and suffix.
     */
    private String makeSuffixedKey(String id, int type, String suffix) {
        return makeKey(id, type) + suffix;
    }

    public static String chartKey(ChartModel model) {
        return makeKey(model.getChartId(), model.getType()) + model.getIdSuffix();
    }

    // one "_drill" marker per drill level is appended to the id
    private String makeDrillKey(String id, int type, int level) {
        StringBuffer sb = new StringBuffer();

        for(int i = 0; i < level; ++i) {
            sb.append("_drill");
        }

        return makeKey(id + sb.toString(), type);
    }

    public void saveMainPageRefreshTime(Long refreshTime) {
        // Mode 0 is Context.MODE_PRIVATE; apply writes to disk in the background without blocking.
        SharedPreferences pref = this.context.getSharedPreferences("refresh_time_cache.json", 0);
        Editor edit = pref.edit();
        edit.putLong("main_page_refresh_time", refreshTime.longValue());
        edit.apply();
    }

    public Long getMainPageRefreshTime() {
        SharedPreferences pref = this.context.getSharedPreferences("refresh_time_cache.json", 0);
        // A value that was never saved reads as 0.
        return Long.valueOf(pref.getLong("main_page_refresh_time", 0L));
    }

    /**
     * The key matches dashboardKey for the same id and type, so getRefreshTime for that dashboard
     * reads this value.
     */
    public void saveRefreshTime(String id, int type, Long refreshTime) {
        SharedPreferences pref = this.context.getSharedPreferences("refresh_time_cache.json", 0);
        Editor edit = pref.edit();
        edit.putLong(makeKey(id, type), refreshTime.longValue());
        edit.apply();
    }

    public Long getRefreshTime(DashboardModel model) {
        SharedPreferences pref = this.context.getSharedPreferences("refresh_time_cache.json", 0);
        return Long.valueOf(pref.getLong(dashboardKey(model), 0L));
    }

    // expired once more than six hours have passed since the last refresh
    public boolean isRefreshExpired(DashboardModel model) {
        // A dashboard with no saved time reads 0, so its gap is the whole current epoch time and
        // it always counts as expired.
        long lastRefreshTime = this.getRefreshTime(model).longValue();
        long currentTime = System.currentTimeMillis();
        return currentTime - lastRefreshTime > 21600000L;
    }

    /**
     * The main-page refresh time lives in the same preferences file, so it is cleared as well.
     */
    private void clearRefreshTimes() {
        SharedPreferences pref = this.context.getSharedPreferences("refresh_time_cache.json", 0);
        Editor edit = pref.edit();
        edit.clear();
        edit.apply();
    }

    public void saveProjectJson(String json) {
        SharedPreferences pref = this.context.getSharedPreferences("save_json_string", 0);
        Editor edit = pref.edit();
        edit.putString("project_json_string", json);
        edit.apply();
    }

    public String getProjectJson() {
        SharedPreferences pref = this.context.getSharedPreferences("save_json_string", 0);
        // Returns an empty string when nothing has been saved.
        String jsonString = pref.getString("project_json_string", "");
        return jsonString;
    }

    public void saveDashboardJson(DashboardModel model, String json) {
        SharedPreferences pref = this.context.getSharedPreferences("save_json_string", 0);
        Editor edit = pref.edit();
        // The key has the same form as dashboardKey, the name readDashboardJson uses for the
        // dashboard's file.
        edit.putString(makeKey(model.getDashboardId(), model.getType()), json);
        edit.apply();
    }

    public String getDashboardJson(DashboardModel model) {
        SharedPreferences pref = this.context.getSharedPreferences("save_json_string", 0);
        String jsonString = pref.getString(makeKey(model.getDashboardId(), model.getType()), "");
        return jsonString;
    }

    private void clearSavedJson() {
        SharedPreferences pref = this.context.getSharedPreferences("save_json_string", 0);
        Editor edit = pref.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * Overwrites the whole file in private mode; errors are reported and swallowed, so callers get
     * no signal and the file may be left partly written.
     */
    void writeFile(String file, String jsonString) {
        FileOutputStream outputStream = null;
        try {
            outputStream = this.context.openFileOutput(file, 0);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "UTF-8");
            int strLen = jsonString.length();
            short bufSize = 1024;
            char[] cbuf = new char[bufSize];

            // Copies 1024 chars at a time; for a 2500-char string the chunks are 0-1024,
            // 1024-2048, then 2048-2500 with bufSize cut to 452. An empty string writes nothing
            // and leaves an empty file.
            for(int pos = 0; pos < strLen; pos += bufSize) {
                int nextpos = pos + bufSize;
                if(nextpos > strLen) {
                    bufSize = (short)(strLen - pos);
                    nextpos = strLen;
                }

                jsonString.getChars(pos, nextpos, cbuf, 0);
                outputStreamWriter.write(cbuf, 0, bufSize);
            }

            // Closing the writer flushes its buffered chars before the stream closes; the finally
            // block closes the stream again on the exception paths.
            outputStreamWriter.close();
            outputStream.close();
        } catch (FileNotFoundException e) {
            CrashReporter.getInstance().reportWithExtra(e, "write json to file exception, file not found");
            e.printStackTrace();
        } catch (IOException e) {
            CrashReporter.getInstance().reportWithExtra(e, "write json to file exception");
            e.printStackTrace();
        } finally {
            if(outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

    }

    /**
     * Returns an empty string when the file is missing or any read error occurs.
     */
    String readFile(String file) {
        String jsonString = "";
        FileInputStream inputStream = null;

        try {
            File filesDir = this.context.getFilesDir();
            File jsonFile = new File(filesDir, file);
            if(jsonFile.exists()) {
                byte[] buffer = new byte[1024];
                inputStream = this.context.openFileInput(file);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                int n;
                while((n = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, n);
                }

                // All bytes are decoded in one pass, so a multi-byte UTF-8 character that spans
                // two 1024-byte reads is not split.
                jsonString = new String(outputStream.toByteArray(), "UTF-8");
                outputStream.close();
                inputStream.close();
            }
        } catch (FileNotFoundException e) {
            CrashReporter.getInstance().reportWithExtra(e, "read json from file error, file not found.");
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            CrashReporter.getInstance().reportWithExtra(e, "read json from file error.");
            e.printStackTrace();
        } catch (IOException e) {
            CrashReporter.getInstance().reportWithExtra(e, "read json from file exception.");
            e.printStackTrace();
        } finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return jsonString;
    }

    /**
     * Returns null when the file is missing or cannot be opened; the caller owns the returned
     * reader and must close it.
     */
    final Reader openReader(String file) {
        InputStreamReader reader = null;
        File filesDir = this.context.getFilesDir();
        File jsonFile = new File(filesDir, file);
        if(jsonFile.exists()) {
            try {
                FileInputStream ret = this.context.openFileInput(file);
                reader = new InputStreamReader(ret, "UTF-8");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return reader;
    }

    final Gson createGson() {
        // Without serializeSpecialFloatingPointValues, Gson throws when a double field holds NaN
        // or Infinity; serializeNulls keeps null fields as explicit JSON nulls.
        return (new GsonBuilder()).serializeNulls().serializeSpecialFloatingPointValues().create();
    }

    public void saveProjects() {
        // Fire-and-forget: no callback, and the write happens on a background task.
        this.saveProjectsAsync((Callback)null);
    }

    public void saveProjectsAsync(Callback callback) {
        SaveProjectsTask saveProjectsTask = new SaveProjectsTask(this, callback);
        saveProjectsTask.execute(new Object[0]);
    }

    public void postTask(ProjectListCallback callback) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one; LoadProjectsTask then runs later on that same thread.
        Handler pool = new Handler();
        pool.post(new LoadProjectsTask(this, callback));
    }

    public void setProjects(ArrayList<ProjectModel> arrayList, boolean needSave) {
        // The index is rebuilt before any save starts, so lookups match the new list at once.
        this.projects = arrayList;
        this.rebuildProjectIndex();
        if(needSave) {
            this.saveProjects();
        }

    }

    public void setProjectsWithCallback(ArrayList<ProjectModel> arrayList, boolean needSave, Callback callback) {
        this.projects = arrayList;
        this.rebuildProjectIndex();
        // A save starts only when needSave is true and a callback is given; with a null callback
        // nothing is written.
        if(needSave && callback != null) {
            this.saveProjectsAsync(callback);
        }

    }

    private void rebuildProjectIndex() {
        this.projectIndexMap.clear();
        int index = 0;

        ProjectModel project;
        String key;
        // The put runs in the loop's update step, after the body has set key; when two projects
        // share a key, the later position wins.
        for(Iterator iterator = this.projects.iterator(); iterator.hasNext(); this.projectIndexMap.put(key, Integer.valueOf(index++))) {
            project = (ProjectModel)iterator.next();
            key = projectKey(project);
        }

    }

    public ProjectModel getProjectByKey(String id, int type) {
        String key = makeKey(id, type);
        return this.getProjectOrEmpty(key);
    }

    /**
     * Searches the whole nested tree; when nothing matches, a new empty ProjectModel is returned
     * instead of null.
     */
    public ProjectModel getProjectOrEmpty(String key) {
        ProjectModel result = this.findProjectRecursive(key, this.projects);
        if(result == null) {
            result = new ProjectModel();
        }

        return result;
    }

    /**
     * Looks only at top-level projects, unlike findProjectRecursive, and returns null when none
     * match.
     */
    public ProjectModel findProjectByKey(String key) {
        if(this.projects == null || this.projects.size() == 0) {
            return null;
        }

        Iterator iterator = this.projects.iterator();

        ProjectModel project;
        do {
            if(!iterator.hasNext()) {
                return null;
            }

            project = (ProjectModel)iterator.next();
        } while(!key.equals(projectKey(project)));

        return project;
    }

    /**
     * Depth-first: each project is tested before its sub-projects, and the first match in list
     * order is returned.
     */
    public ProjectModel findProjectRecursive(String key, ArrayList<ProjectModel> projectArray) {
        if(projectArray != null && projectArray.size() != 0) {
            Iterator iterator = projectArray.iterator();

            while(iterator.hasNext()) {
                ProjectModel model = (ProjectModel)iterator.next();
                if(key.equals(projectKey(model))) {
                    return model;
                }

                ProjectModel result = this.findProjectRecursive(key, model.getProjArray());
                if(result != null) {
                    return result;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * An unknown project resolves to an empty model through getProjectOrEmpty, so no null check
     * happens here.
     */
    public ArrayList<DashboardModel> getDashboards(String id, int type) {
        ProjectModel project = this.getProjectByKey(id, type);
        return project.getDashboardArray();
    }

    public DashboardModel getDashboard(String projectId, String dashboardId, int type) {
        ProjectModel project = this.getProjectByKey(projectId, type);
        return project.getDashboardById(dashboardId, type);
    }

    public DashboardModel findDashboardByStoreKey(String key) {
        return key == null?null:this.findDashboardInProjects(key, this.projects);
    }

    /**
     * Walks projects from last to first; in each, the project's own dashboards are matched by
     * store key before its sub-projects are searched, and the first hit ends the search. Returns
     * null when nothing matches.
     */
    private DashboardModel findDashboardInProjects(String dbKey, ArrayList<ProjectModel> projectArray) {
        DashboardModel result = null;

        for(int i = projectArray.size() - 1; i >= 0; --i) {
            ProjectModel model = (ProjectModel)projectArray.get(i);
            ArrayList dbArray = model.getDashboardArray();
            if(dbArray != null && dbArray.size() != 0) {
                Iterator iterator = dbArray.iterator();

                while(iterator.hasNext()) {
                    DashboardModel dbm = (DashboardModel)iterator.next();
                    if(dbKey.equals(dbm.getStoreKey())) {
                        return dbm;
                    }
                }
            }

            ArrayList projArray = model.getProjArray();
            if(projArray != null && projArray.size() != 0) {
                result = this.findDashboardInProjects(dbKey, projArray);
                if(result != null) {
                    break;
                }
            }
        }

        return result;
    }

    void updateDashboard(DashboardModel dashboard) {
        // The owning project is found by the dashboard's project id and its type.
        ProjectModel project = this.getProjectByKey(dashboard.getProjectId(), dashboard.getType());
        project.updateDashboard(dashboard);
    }

    /**
     * When immediately is true, the chart is serialized and written on the calling thread and the
     * callback runs right after; otherwise SaveChartTask takes the chart, key and callback.
     */
    private void saveChart(String key, ChartModel chart, Callback callback, boolean immediately) {
        if(immediately) {
            String jsonString = this.createGson().toJson(chart);
            this.writeFile(key, jsonString);
            if(callback != null) {
                callback.onComplete();
            }
        } else {
            SaveChartTask saveChartTask = new SaveChartTask(this, chart, key, callback);
            saveChartTask.execute(new Object[0]);
        }

    }

    /**
     * Same split as saveChart, but stores JSON text that is already built instead of serializing a
     * model.
     */
    private void saveChartJson(String key, String json, Callback callback, boolean immediately) {
        if(immediately) {
            this.writeFile(key, json);
            if(callback != null) {
                callback.onComplete();
            }
        } else {
            SaveStringTask saveStringTask = new SaveStringTask(this, key, json, callback);
            saveStringTask.execute(new Object[0]);
        }

    }

    private void readJsonAsync(String key, ChartCallback callback) {
        LoadChartTask loadChartTask = new LoadChartTask(this, key, callback);
        loadChartTask.execute(new Object[0]);
    }

    private void fetchChartsAsync(String key, String ruleId, int type, ChartCallback callback) {
        LoadChartByRuleTask fetchMapTask = new LoadChartByRuleTask(this, key, ruleId, type, callback);
        fetchMapTask.execute(new Object[0]);
    }

    /**
     * The adapters are registered for these exact types, so FilterModel and TreeNode values go
     * through parseFilter and parseTreeNode, and numbers and strings through their own
     * deserializers.
     */
    final Gson createGsonWithAdapters() {
        return (new GsonBuilder()).serializeNulls().serializeSpecialFloatingPointValues().registerTypeAdapter(Number.class, new NumberDeserializer(this)).registerTypeAdapter(String.class, new StringDeserializer(this)).registerTypeAdapter(FilterModel.class, new FilterModelDeserializer(this)).registerTypeAdapter(TreeNode.class, new TreeNodeDeserializer(this)).create();
    }

    ChartModel parseChart(Gson gson, JsonObject object) {
        JsonObject jobj = object.getAsJsonObject();
        // The "chartType" string picks the concrete ChartModel subclass that Gson fills.
        String type = jobj.get("chartType").getAsString();
        ChartType chartType = ChartType.getChartTypeByStr(type);
        Class clazz = ChartType.getChartModelClassByType(chartType);
        ChartModel cm = (ChartModel)gson.fromJson(object, clazz);
        // For a mixed chart, "model1" and "model2" are parsed recursively, so each sub-chart gets
        // its own concrete class; a missing sub-object leaves that model null.
        if(chartType == ChartType.CHART_TYPE_MIXED) {
            MixedChartModel mixedModel = (MixedChartModel)cm;
            JsonElement obj1 = jobj.get("model1");
            JsonElement obj2 = jobj.get("model2");
            ChartModel model1 = null;
            ChartModel model2 = null;
            if(obj1 != null) {
                model1 = this.parseChart(gson, obj1.getAsJsonObject());
            }

            if(obj2 != null) {
                model2 = this.parseChart(gson, obj2.getAsJsonObject());
            }

            mixedModel.setChartModel(model1, model2);
        }

        return cm;
    }

    /**
     * Nested items are parsed first, then replaced in the passed object with an empty array before
     * Gson binds it, so Gson never builds the items itself; the caller's JSON object is changed by
     * this. The "filterType" value picks the concrete FilterModel class.
     */
    FilterModel parseFilter(Gson gson, JsonObject object) {
        JsonArray jarray = object.get("items").getAsJsonArray();
        ArrayList filterModels = jarray.size() > 0?this.parseFilters(gson, jarray):new ArrayList();
        JsonArray emptyArray = new JsonArray();
        object.add("items", emptyArray);
        JsonElement jtype = object.getAsJsonObject().get("filterType");
        FilterType filterType = (FilterType)gson.fromJson(jtype, FilterType.class);
        Class clazz = FilterType.getFilterModelClass(filterType);
        FilterModel fm = (FilterModel)gson.fromJson(object, clazz);
        fm.setItems(filterModels);
        return fm;
    }

    private ArrayList<FilterModel> parseFilters(Gson gson, JsonArray jarray) {
        ArrayList filterModels = new ArrayList();

        for(int i = 0; i < jarray.size(); ++i) {
            JsonObject obj = jarray.get(i).getAsJsonObject();
            FilterModel model = this.parseFilter(gson, obj);
            filterModels.add(model);
        }

        return filterModels;
    }

    /**
     * Same pattern as parseFilter: children are parsed recursively, blanked out in the input
     * object, bound as TreeNode, then set back as the child list.
     */
    TreeNode parseTreeNode(Gson gson, JsonObject object) {
        JsonArray jarray = object.get("children").getAsJsonArray();
        ArrayList treeNodes = jarray.size() > 0?this.parseTreeNodes(gson, jarray):new ArrayList();
        JsonArray emptyArray = new JsonArray();
        object.add("children", emptyArray);
        TreeNode treeNode = (TreeNode)gson.fromJson(object, TreeNode.class);
        treeNode.setChildList(treeNodes);
        return treeNode;
    }

    private ArrayList<TreeNode> parseTreeNodes(Gson gson, JsonArray jarray) {
        ArrayList treeNodes = new ArrayList();

        for(int i = 0; i < jarray.size(); ++i) {
            JsonObject obj = jarray.get(i).getAsJsonObject();
            TreeNode model = this.parseTreeNode(gson, obj);
            treeNodes.add(model);
        }

        return treeNodes;
    }

    public void updateDashboardJson(DashboardModel dashboard, JsonObject mobileModel) {
        SaveDashboardTask task = new SaveDashboardTask(this, dashboard, mobileModel);
        task.execute(new Object[0]);
    }

    public void loadDashboardAsync(DashboardModel dashboardModel, JsonResultCallback callback) {
        LoadDashboardTask loadDashboardTask = new LoadDashboardTask(this, dashboardModel, callback);
        loadDashboardTask.execute(new Object[0]);
    }

    /**
     * Reads the file named by dashboardKey; returns an empty string when there is no such file.
     */
    public String readDashboardJson(DashboardModel dashboard) {
        String key = dashboardKey(dashboard);
        return this.readFile(key);
    }

    /**
     * The in-memory dashboard is updated first; GIS map charts then save their raw JSON
     * synchronously, while other chart types are serialized from the model on a background task.
     * Both save under the file name chartKey gives.
     */
    public void updateChart(ChartModel chart, String json, Callback callback) {
        this.updateChartInDashboard(chart);
        if(chart.getChartType() == ChartType.CHART_TYPE_GIS_MAP) {
            this.saveChartJson(chartKey(chart), json, callback, true);
        } else {
            this.saveChart(chartKey(chart), chart, callback, false);
        }

    }

    /**
     * Both branches build the same key as chartKey; GIS maps load through LoadChartByRuleTask with
     * the chart's rule id, and other charts are read from their file.
     */
    public void loadChart(DashboardModel dashboardModel, ChartModel chartModel, ChartCallback callback) {
        if(chartModel.getChartType() == ChartType.CHART_TYPE_GIS_MAP) {
            String key = this.makeSuffixedKey(chartModel.getChartId(), chartModel.getType(), chartModel.getIdSuffix());
            String ruleId = chartModel.getRuleId();
            int type = chartModel.getType();
            this.fetchChartsAsync(key, ruleId, type, new ChartUpdateCallback(this, dashboardModel, callback));
        } else {
            String key = this.makeSuffixedKey(chartModel.getChartId(), chartModel.getType(), chartModel.getIdSuffix());
            this.readJsonAsync(key, new ChartUpdateCallback2(this, dashboardModel, callback));
        }

    }

    /**
     * Does nothing when the project has no dashboard with that id.
     */
    private void updateChartInDashboard(ChartModel chart) {
        DashboardModel dashboard = this.getDashboard(chart.getProjectId(), chart.getDashboardId(), chart.getType());
        if(dashboard != null) {
            dashboard.updateChartModel(chart);
        }
    }

    private ChartModel getChartInDashboard(String projectId, String dashboardId, String chartId, int type) {
        DashboardModel dashboard = this.getDashboard(projectId, dashboardId, type);
        // Returns null when the dashboard is not found.
        return dashboard != null?dashboard.getChartModelById(chartId, type):null;
    }

    public void refreshProject(String json) {
        SaveFavoritesTask task = new SaveFavoritesTask(this, json);
        task.execute(new Object[0]);
    }

    public void loadChartsAsync(ChartListCallback callback) {
        LoadFavoritesTask loadFavoritesTask = new LoadFavoritesTask(this, callback);
        loadFavoritesTask.execute(new Object[0]);
    }

    public void setFavoriteCharts(ArrayList<ChartModel> arrayList) {
        this.favoriteCharts = arrayList;
        this.rebuildFavoriteIndex();
    }

    /**
     * Keyed by chart id and type only, without the id suffix that chartKey adds.
     */
    private void rebuildFavoriteIndex() {
        this.favoriteIndexMap.clear();
        int index = 0;

        ChartModel chart;
        String key;
        for(Iterator iterator = this.favoriteCharts.iterator(); iterator.hasNext(); this.favoriteIndexMap.put(key, Integer.valueOf(index++))) {
            chart = (ChartModel)iterator.next();
            key = makeKey(chart.getChartId(), chart.getType());
        }

    }

    public ArrayList<ChartModel> getFavoriteCharts() {
        return this.favoriteCharts;
    }

    /**
     * The ids come in the same order as favoriteCharts.
     */
    public ArrayList<String> getFavoriteIds() {
        ArrayList list = new ArrayList();
        Iterator iterator = this.favoriteCharts.iterator();

        while(iterator.hasNext()) {
            ChartModel chartModel = (ChartModel)iterator.next();
            list.add(chartModel.getFavoriteId());
        }

        return list;
    }

    /**
     * The in-memory replace is skipped when the chart is not indexed, but the save below still
     * runs.
     */
    public void updateFavoriteChart(ChartModel chart, String json, Callback callback) {
        this.replaceFavoriteChart(chart);
        if(chart.getChartType() == ChartType.CHART_TYPE_GIS_MAP) {
            this.saveChartJson(chartKey(chart), json, callback, true);
        } else {
            this.saveChart(chartKey(chart), chart, callback, false);
        }

    }

    public void loadFavoriteChart(ChartModel chart, ChartCallback callback) {
        if(chart.getChartType() == ChartType.CHART_TYPE_GIS_MAP) {
            String key = chartKey(chart);
            String ruleId = chart.getRuleId();
            int type = chart.getType();
            this.fetchChartsAsync(key, ruleId, type, new ChartCallback2(this, callback));
        } else {
            this.readJsonAsync(chartKey(chart), new ChartCallback3(this, callback));
        }

    }

    /**
     * Only replaces an entry already in the favorites index; an unknown chart is not added.
     */
    void replaceFavoriteChart(ChartModel chart) {
        String key = makeKey(chart.getChartId(), chart.getType());
        Integer index = (Integer)this.favoriteIndexMap.get(key);
        if(index != null && index.intValue() >= 0 && index.intValue() < this.favoriteCharts.size()) {
            this.favoriteCharts.set(index.intValue(), chart);
        }

    }

    private ChartModel getFavoriteChartByKey(String id, int type) {
        String fullKey = makeKey(id, type);
        Integer index = (Integer)this.favoriteIndexMap.get(fullKey);
        return (ChartModel)this.favoriteCharts.get(index.intValue());
    }

    /**
     * A new key appends the chart and records its position; a known key overwrites that slot in
     * place.
     */
    private void putCachedChart(String key, ChartModel chart) {
        Integer found = (Integer)this.cachedChartIndexMap.get(key);
        if(found == null) {
            this.cachedCharts.add(chart);
            this.cachedChartIndexMap.put(key, Integer.valueOf(this.cachedCharts.size() - 1));
        } else if(found.intValue() < this.cachedCharts.size()) {
            this.cachedCharts.set(found.intValue(), chart);
        }

    }

    public void cacheChart(ChartModel chart) {
        String key = chartKey(chart);
        this.putCachedChart(key, chart);
    }

    /**
     * For example, chart id "c7", type 2 and level 2 give the key "c7_drill_drill###2", so each
     * drill level is stored apart.
     */
    public void cacheDrillChart(ChartModel chart, int drillLevel) {
        String key = this.makeDrillKey(chart.getChartId(), chart.getType(), drillLevel);
        this.putCachedChart(key, chart);
    }

    private ChartModel getCachedChart(String id, int type, String idSuffix) {
        // Same format as chartKey, so charts stored through cacheChart are found here; returns
        // null when absent or out of range.
        String fullKey = makeKey(id, type) + idSuffix;
        Integer index = (Integer)this.cachedChartIndexMap.get(fullKey);
        return index != null && index.intValue() >= 0 && index.intValue() < this.cachedCharts.size()?(ChartModel)this.cachedCharts.get(index.intValue()):null;
    }

    private ChartModel getCachedDrillChart(String id, int type, int drillLevel) {
        String key = this.makeDrillKey(id, type, drillLevel);
        Integer index = (Integer)this.cachedChartIndexMap.get(key);
        return index != null && index.intValue() >= 0 && index.intValue() < this.cachedCharts.size()?(ChartModel)this.cachedCharts.get(index.intValue()):null;
    }

    /**
     * GIS maps are fetched asynchronously by rule id; every other type is resolved synchronously
     * and the callback fires on the calling thread before this returns.
     */
    public void loadChartForType(String projectId, String dashboardId, String chartId, String ruleId, int chartType, ChartType type, int drillLevel, String idSuffix, int from, ChartCallback callback) {
        if(type == ChartType.CHART_TYPE_GIS_MAP) {
            String ret = this.makeSuffixedKey(chartId, chartType, idSuffix);
            ChartAssignCallback chartAssignCallback = new ChartAssignCallback(this, callback);
            this.fetchChartsAsync(ret, ruleId, chartType, chartAssignCallback);
        } else {
            ChartModel chart = this.resolveChart(projectId, dashboardId, chartId, chartType, type, drillLevel, idSuffix, from);
            if(callback != null) {
                callback.onChartLoaded(chart);
            }
        }

    }

    // from: 0 = dashboard charts, 1 = favorite charts, otherwise the chart cache
    public ChartModel resolveChart(String projectId, String dashboardId, String chartId, int chartType, ChartType type, int drillLevel, String idSuffix, int from) {
        ChartModel ret;
        if(type == ChartType.CHART_TYPE_GIS_MAP && !idSuffix.equals("global_filtered_chart_model_suffix")) {
            ret = this.globalFilteredChart;
        } else if(drillLevel > 0) {
            ret = this.getCachedDrillChart(chartId, chartType, drillLevel);
        } else if(from == 0) {
            ret = this.getChartInDashboard(projectId, dashboardId, chartId, chartType);
        } else if(from == 1) {
            ret = this.getFavoriteChartByKey(chartId, chartType);
        } else {
            ret = this.getCachedChart(chartId, chartType, idSuffix);
        }

        return ret;
    }

    /**
     * Drilled charts are held only in memory; level-0 charts from a dashboard or from favorites
     * are saved to files through updateChart or updateFavoriteChart.
     */
    public void saveChartAtLevel(ChartModel chart, String json, int from, Callback callback) {
        int level = chart.getDrillLevel();
        if(level > 0) {
            this.cacheDrillChart(chart, level);
        } else if(from == 0) {
            this.updateChart(chart, json, callback);
        } else if(from == 1) {
            this.updateFavoriteChart(chart, json, callback);
        } else {
            // At level 0 makeDrillKey adds no markers, so the key is plain makeKey(chartId, type),
            // for example "c7###2".
            String key = this.makeDrillKey(chart.getChartId(), chart.getType(), level);
            this.putCachedChart(key, chart);
        }

    }

    /**
     * Memory is cleared before the files, then both preference files, and the favorite list is
     * flagged so it is loaded again.
     */
    public void clearAll() {
        this.clearMemory();
        this.clearFiles();
        this.clearRefreshTimes();
        this.clearSavedJson();
        AppSettings.setNeedToRefreshFavoriteList(this.context, true);
    }

    private void clearMemory() {
        this.projects.clear();
        this.projectIndexMap.clear();
        this.favoriteCharts.clear();
        this.favoriteIndexMap.clear();
        this.cachedCharts.clear();
        this.cachedChartIndexMap.clear();
    }

    /**
     * Deletes every plain file in the app's files directory, including the projects file and every
     * chart and dashboard file written here.
     */
    private void clearFiles() {
        File dir = this.context.getFilesDir();
        File[] files = dir.listFiles();
        File[] fileArray = files;
        int count = files.length;

        for(int index = 0; index < count; ++index) {
            File file = fileArray[index];
            if(file != null) {
                file.delete();
            }
        }

    }

}
