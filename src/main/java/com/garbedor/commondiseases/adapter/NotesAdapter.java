/*
 * Lists saved notes with a title and a description, and passes edit and delete taps back through
 * OnUpdateListener. Each row hides its title or description block when that text is null or empty,
 * and otherwise shows it prefixed with ": ". Both listener methods get the bound position together
 * with the same list object the adapter shows.
 */
package com.garbedor.commondiseases.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.databaseModel.NotesModel;

import java.util.ArrayList;

public class NotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    int num = 1;
    int alldata;
    String imageUrl;
    /**
     * The constructor's list is kept as the same object, so changes the listener makes to it
     * appear after a notify call.
     */
    private ArrayList<NotesModel> mNotesModelList = new ArrayList<>();
    /**
     * Both click handlers call it directly, so it must be non-null.
     */
    private NotesAdapter.OnUpdateListener mOnUpdateClickListener;

    public NotesAdapter(Context ctx, ArrayList<NotesModel> notesModelList, OnUpdateListener onUpdateListener) {
        this.context=ctx;
        this.mNotesModelList=notesModelList;
        this.mOnUpdateClickListener = onUpdateListener;
    }

    public interface OnUpdateListener {
        /**
         * Gets the row position as bound and the list the adapter shows.
         */
        public void onUpdateClick(int position, ArrayList<NotesModel> notesList);
        /**
         * Same arguments as onUpdateClick, for the delete icon.
         */
        public void onDeleteClick(int position, ArrayList<NotesModel> notesList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_notes, parent, false);
        return new OriginalViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vholder, final int position) {
       if (vholder instanceof OriginalViewHolder)
       {
           OriginalViewHolder holder =(OriginalViewHolder) vholder;
           final NotesModel notesModel=mNotesModelList.get(position);
           // A title "Flu" shows as ": Flu". A null or empty title hides the whole llTitle block.
           if(notesModel.getTitle()!=null && notesModel.getTitle().length()>0){
               holder.llTitle.setVisibility(View.VISIBLE);
               holder.tvTitle.setText(": " + notesModel.getTitle());
           }else{
               holder.llTitle.setVisibility(View.GONE);
           }

           // Same rule as the title, applied to the description block.
           if(notesModel.getDesc()!=null && notesModel.getDesc().length()>0)
           {
               holder.llDesc.setVisibility(View.VISIBLE);
               holder.tvDesc.setText(": " + notesModel.getDesc());
           }else{
               holder.llDesc.setVisibility(View.GONE);
           }
           // Both handlers are replaced on every bind and report the position as bound.
           holder.ivDelete.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   mOnUpdateClickListener.onDeleteClick(position, mNotesModelList);
               }
           });
           holder.ivEdit.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   mOnUpdateClickListener.onUpdateClick(position, mNotesModelList);
               }
           });
        }
    }
    @Override
    public int getItemCount() {
        // There is no null check, so the constructor's list must not be null.
        return mNotesModelList.size();
    }
    /**
     * Caches the title and description blocks, their text views and the edit and delete icons.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvDesc;
        LinearLayout llTitle, llDesc;
        ImageView ivEdit,ivDelete;

        public OriginalViewHolder(View v) {
            super(v);
            llTitle = (LinearLayout) v.findViewById(R.id.llTitle);
            llDesc = (LinearLayout) v.findViewById(R.id.llDesc);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvDesc = (TextView) v.findViewById(R.id.tvDesc);
            ivEdit= (ImageView) v.findViewById(R.id.ivEdit);
            ivDelete= (ImageView) v.findViewById(R.id.ivDelete);
        }
    }
}
