/*
 * Shows each Note in a note_row layout, with the adapter putting the note's toString text into the
 * R.id.text view.
 */
package com.mimevia.hasibati;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class NoteAdapter extends ArrayAdapter<Note> {
    public NoteAdapter(Context context, List<Note> notes) {
        super(context, R.layout.note_row, R.id.text, notes);
    }
}
