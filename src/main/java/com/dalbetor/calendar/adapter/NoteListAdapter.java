/*
 * Binds each NoteItem into a list_note_item row: a colour swatch from ColorSpinnerAdapter.COLORS,
 * the text, and the strike-through. The row's edit and delete buttons share one click listener,
 * which reports the row position and the id of the clicked button. The editable flag controls only
 * whether the buttons are visible; after setEditable the list must be redrawn for the change to
 * show.
 */
package com.dalbetor.calendar.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.dalbetor.calendar.listener.CalendarEventListener;
import com.dalbetor.calendar.model.NoteItem;
import com.dalbetor.philippines.calendar.renew.R;

import java.util.ArrayList;

/**
 * Lines of a list note, each with its colour mark; ticked lines are struck through. While
 * editable, each line shows an edit and a delete button, which report the line's position and the
 * button id to listener.
 */
public class NoteListAdapter extends RowAdapter<NoteItem> {

    public CalendarEventListener listener;
    private boolean editable;

    public NoteListAdapter(Activity activity, ArrayList items, boolean editable) {
        super(activity, R.layout.list_note_item, items);
        this.editable = editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    void bind(View view, NoteItem item, final int position) {
        view.findViewById(R.id.imgNoteColor).setBackgroundResource(ColorSpinnerAdapter.COLORS[item.getColor()]);
        TextView text = (TextView) view.findViewById(R.id.tvwNoteText);
        text.setText(item.getText());
        // Type 1 sets the strike-through bit and any other type clears it. Both cases are needed
        // because a recycled view may still carry the bit. The bitwise or and and-not keep all
        // other paint flags as they were.
        text.setPaintFlags(item.getType() == 1 ? text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG
                : text.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onListItemAction(position, v.getId());
            }
        };
        View editButton = view.findViewById(R.id.btnEditList);
        View deleteButton = view.findViewById(R.id.btnDeleteList);
        editButton.setOnClickListener(buttonListener);
        deleteButton.setOnClickListener(buttonListener);
        editButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(editable ? View.VISIBLE : View.GONE);
    }
}
