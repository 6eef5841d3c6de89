/*
 * Lists projects as folders in a RecyclerView, marking with a shared tip each project whose key is
 * in the selected id list from SharedIdStore. That list and the dashboard id list are read at
 * construction and again in reload, which redraws every row. A click reports the item to the
 * registered listener and then unselects the folder: its key, and any qualifying ids along its
 * path, are removed from the in-memory list and from SharedIdStore.
 */
package com.pelvara.mc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvara.mc.color.ProjectDataCache;
import com.pelvara.mc.color.SharedIdStore;
import com.pelvara.mc.model.common.ProjectModel;
import com.pelvara.me.R;

import java.util.ArrayList;

public class FolderListAdapter extends RecyclerView.Adapter<FolderViewHolder> implements View.OnClickListener {

    private ArrayList<ProjectModel> projects;
    private Context context;
    private ItemClickListener listener;
    private ArrayList<String> selectedKeys;
    private ArrayList<String> allKeys;

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFolderHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        bindFolderHolder(holder, position);
    }

    public FolderListAdapter(Context context, ArrayList<ProjectModel> projects) {
        this.context = context;
        this.projects = projects;
        this.selectedKeys = SharedIdStore.getProjectIds(context);
        this.allKeys = SharedIdStore.getDashboardIds(context);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void reload() {
        this.selectedKeys = SharedIdStore.getProjectIds(context);
        this.allKeys = SharedIdStore.getDashboardIds(context);
        notifyDataSetChanged();
    }

    /**
     * Creates view holder for adapter item.
     */
    public FolderViewHolder createFolderHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.folder_list_item, parent, false);

        FolderViewHolder holder = new FolderViewHolder(this, itemView);

        // One adapter-wide click handler serves all rows; the holder goes under its own tag key so
        // it does not clash with the position tag set on each bind.
        itemView.setOnClickListener(this);
        itemView.setTag(R.id.folder_adapter_holder, holder);

        return holder;
    }

    public void bindFolderHolder(FolderViewHolder holder, int position) {
        ProjectModel project = projects.get(position);

        holder.iconView.setImageResource(project.getProjectIconResId(true));
        holder.titleView.setText(project.getProjectTitle());
        // Rebinding replaces this position, so a click always reports the row's current position.
        holder.itemView.setTag(position);

        if (SharedIdStore.containsProject(selectedKeys, project)) {
            holder.sharedTipView.setVisibility(View.VISIBLE);
        } else {
            holder.sharedTipView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click neither reports nor unselects.
        if (listener != null) {
            int position = (Integer) v.getTag();
            listener.onItemClick(v, position);

            unselectFolder(v, projects.get(position));
        }
    }

    private void unselectFolder(View view, ProjectModel blankProject) {

        if (blankProject == null) {
            return;
        }

        String storeKey = blankProject.getStoreKey();

        // Only a selected key that SharedIdStore also reports as available is removed; otherwise
        // nothing changes.
        if (selectedKeys.contains(storeKey) && SharedIdStore.isProjectAvailable(selectedKeys, allKeys, blankProject)) {
            selectedKeys.remove(storeKey);
            SharedIdStore.removeProjectId(context, storeKey);

            FolderViewHolder holder = (FolderViewHolder) view.getTag(R.id.folder_adapter_holder);

            holder.sharedTipView.setVisibility(View.GONE);

            ArrayList<String> fullPath = blankProject.getIdFullPath();

            // Path ids are checked from the last entry back to the first, and each availability
            // check sees the removals made before it, since selectedKeys shrinks as the loop runs.
            for (int i = fullPath.size() - 1; i >= 0; --i) {
                String currPathId = fullPath.get(i);

                if (SharedIdStore.isProjectAvailable(selectedKeys, allKeys, ProjectDataCache.getInstance(context).getProjectOrEmpty(currPathId))) {
                    selectedKeys.remove(currPathId);
                    SharedIdStore.removeProjectId(context, currPathId);
                }

            }
        }
    }
}
