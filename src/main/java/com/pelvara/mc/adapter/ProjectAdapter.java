/*
 * List adapter for the main project list. Each row shows a project's icon, its trimmed title, a
 * count of its child projects and dashboards, and a marker when the project's id is shared. Shared
 * project and dashboard ids are read from SharedIdStore in the constructor and again by
 * reloadSharedIds. removeSharedProject takes one project out of that set, both here and through
 * SharedIdStore, and hides that row's marker.
 */
package com.pelvara.mc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvara.mc.color.SharedIdStore;
import com.pelvara.mc.model.common.ProjectModel;
import com.pelvara.me.R;

import java.util.ArrayList;

public class ProjectAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ProjectModel> projects;

    /**
     * Ids read from SharedIdStore. They are read again only by reloadSharedIds, not whenever the
     * store changes.
     */
    private ArrayList<String> sharedProjIds;
    private ArrayList<String> sharedDshIds;

    public ProjectAdapter(Context context, ArrayList<ProjectModel> arrayList) {
        this.context = context;
        this.projects = arrayList;

        this.sharedProjIds = SharedIdStore.getProjectIds(this.context);
        this.sharedDshIds = SharedIdStore.getDashboardIds(this.context);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setProjects(ArrayList<ProjectModel> projects) {
        this.projects = projects;
        notifyDataSetChanged();
    }

    public void reloadSharedIds() {
        this.sharedProjIds = SharedIdStore.getProjectIds(this.context);
        this.sharedDshIds = SharedIdStore.getDashboardIds(this.context);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return projects.size();
    }

    @Override
    public Object getItem(int position) {
        return projects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.main_project_item, parent, false);
            holder = new ProjectViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.main_project_name);
            holder.dashboardsView = (TextView) convertView.findViewById(R.id.main_project_containing_dashboards);
            holder.sharedTipView = (ImageView) convertView.findViewById(R.id.project_shared_tip);
            holder.iconView = (ImageView) convertView.findViewById(R.id.project_ico);

            // Stored under a keyed tag. getView and removeSharedProject must both read it with
            // this same id.
            convertView.setTag(R.id.mainadapter_tag_holder, holder);
        } else {
            holder = (ProjectViewHolder) convertView.getTag(R.id.mainadapter_tag_holder);
        }

        ProjectModel project = projects.get(position);

        holder.iconView.setImageResource(project.getProjectIconResId(false));
        holder.nameView.setText(project.getProjectTitle().trim());

        int projNum = project.getProjArray().size();
        int dashboardNum = project.getDashboardArray().size();

        // Builds text such as "2" + projects text + ", " + "1" + dashboard text. The plural string
        // is used only for counts above 1, and a zero count is left out, so a project with neither
        // gets empty text.
        StringBuilder countingText = new StringBuilder();
        if (projNum != 0) {
            countingText.append(projNum);

            countingText.append(context.getString(projNum > 1 ? R.string.projects_text : R.string.project_text));
        }

        // The separator is added only when both parts are present.
        if (projNum != 0 && dashboardNum != 0) {
            countingText.append(",").append(" ");
        }

        if (dashboardNum != 0) {
            countingText.append(dashboardNum);
            countingText.append(context.getString(dashboardNum > 1 ? R.string.dashboards_text : R.string.dashboard_text));
        }

        holder.dashboardsView.setText(countingText.toString());

        // Visibility is set in both branches, since a recycled row may carry the marker from
        // another project.
        if (SharedIdStore.containsProject(this.sharedProjIds, project)) {
            holder.sharedTipView.setVisibility(View.VISIBLE);
        } else {
            holder.sharedTipView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * view must be a row built by getView, because its holder is read from the keyed tag. Nothing
     * happens unless the project's store key is in the shared list and
     * SharedIdStore.isProjectAvailable accepts the project.
     */
    public void removeSharedProject(View view, ProjectModel project) {
        String projectId = project.getStoreKey();

        if (this.sharedProjIds.contains(projectId)) {
            boolean canRemove = SharedIdStore.isProjectAvailable(this.sharedProjIds, this.sharedDshIds, project);
            if (canRemove) {
                // The id is removed both from the in-memory list and through
                // SharedIdStore.removeProjectId, so this row's state and the store change
                // together.
                this.sharedProjIds.remove(projectId);
                SharedIdStore.removeProjectId(context, projectId);
                ((ProjectViewHolder)view.getTag(R.id.mainadapter_tag_holder)).sharedTipView.setVisibility(View.GONE);
            }
        }
    }
}
