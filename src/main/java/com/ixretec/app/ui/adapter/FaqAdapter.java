/*
 * Lists FAQ entries and keeps one open-or-closed flag per entry in a parallel list. setFaq resets
 * every flag to closed; a tap on a question flips its flag and rebinds only that row, which then
 * shows or hides the answer.
 */
package com.ixretec.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixretec.app.R;
import com.ixretec.app.api2.model.Faq;

import java.util.ArrayList;
import java.util.List;

/**
 * FAQ questions whose answers open and close on a tap, on the FAQ rows of ApplicationsAdapter2.
 */
public class FaqAdapter extends RecyclerView.Adapter<ApplicationsAdapter2.FaqViewHolder> {

    private List<Faq> faq = new ArrayList<>();
    /**
     * Always as long as faq, because only setFaq fills it; index i holds whether entry i is open.
     */
    private List<Boolean> expandableItems = new ArrayList<>();

    /**
     * A null list throws at faq.size(); the list is kept by reference.
     */
    public void setFaq(List<Faq> faq) {
        this.faq = faq;
        expandableItems = new ArrayList<>();
        for (int i = 0; i < faq.size(); i++) {
            expandableItems.add(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public ApplicationsAdapter2.FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ApplicationsAdapter2.FaqViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_popular_questions_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ApplicationsAdapter2.FaqViewHolder holder, final int position) {
        holder.bind(faq.get(position), expandableItems.get(position));
        holder.questionRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping row 2 turns its flag from false to true, and notifyItemChanged(2)
                // rebinds that row with the answer open.
                expandableItems.set(position, !expandableItems.get(position));
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return faq.size();
    }
}
