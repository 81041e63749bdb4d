/*
 * Tests the notes list screen and the add/edit note screen under Robolectric. Notes are seeded
 * straight into the local database with DatabaseHandler, and the tests check list rows, field
 * errors, toasts and the delete dialog. openList builds the list and keeps its controller in list.
 * backToList then pauses and resumes that same list after the notes screen finishes, so it needs
 * openList to have run earlier in the same test. row and rows read the RecyclerView, and save
 * presses the header's add icon, which works as the save button on the notes screen.
 */
package com.garbedor.commondiseases.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbedor.commondiseases.AppTest;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.activity.NotesActivity;
import com.garbedor.commondiseases.activity.NotesListActivity;
import com.garbedor.commondiseases.database.DatabaseHandler;
import com.garbedor.commondiseases.databaseModel.NotesModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class NotesTest extends AppTest {

    /**
     * Set by openList and reused by backToList; it is null until openList runs.
     */
    private ActivityController<NotesListActivity> list;

    private NotesListActivity openList() {
        list = Robolectric.buildActivity(NotesListActivity.class, new Intent()).setup();
        return list.get();
    }

    /** Back on the list after NotesActivity closed. */
    private void backToList() {
        // Pausing and resuming stands in for coming back from NotesActivity; the assertions that
        // follow rely on the list showing the changed data after resume.
        list.pause().resume();
        // Runs work posted to the main thread so the rows are laid out before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void addNote(String title, String desc) {
        NotesModel note = new NotesModel();
        note.setTitle(title);
        note.setDesc(desc);
        // The note must be written before openList is called, so that it is already in the
        // database when the list first loads.
        new DatabaseHandler(RuntimeEnvironment.getApplication()).notesAdd(note);
    }

    private static View row(Activity activity, int position, int id) {
        RecyclerView rv = activity.findViewById(R.id.rvNotes);
        // findViewHolderForAdapterPosition returns null for a position with no laid-out holder, so
        // only positions on screen can be used here.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static List<String> rows(Activity activity) {
        return visibleTexts(activity.findViewById(R.id.rvNotes));
    }

    private static void save(Activity notes) {
        notes.findViewById(R.id.header).findViewById(R.id.ivAddPost).performClick();
    }

    @Test
    public void emptyListShowsItsText() {
        Activity activity = openList();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNotes).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rvNotes).getVisibility());
        // The screen texts are joined by newlines, so this checks that the header title comes
        // directly before the empty-list message.
        assertTrue(screenText(activity).contains("Notes\nNo notes yet"));
    }

    @Test
    public void addNeedsADescriptionThenListsTheNote() throws Exception {
        Activity activity = openList();
        activity.findViewById(R.id.header).findViewById(R.id.ivAddPost).performClick();
        Activity notes = follow(activity);
        assertTrue(notes instanceof NotesActivity);
        assertTrue(screenText(notes).startsWith("Add Note"));

        ((EditText) notes.findViewById(R.id.etTitle)).setText("Water");
        save(notes);
        // A title alone is refused: the description field gets an error and the screen stays open.
        assertEquals("Please enter description", ((EditText) notes.findViewById(R.id.etDesc)).getError().toString());
        assertFalse(notes.isFinishing());

        ((EditText) notes.findViewById(R.id.etDesc)).setText("Two litres a day");
        save(notes);
        assertEquals("Note added successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(notes.isFinishing());

        backToList();
        // Each note fills four texts: two labels and two values that start with ": ".
        assertEquals(List.of("Title", ": Water", "Description", ": Two litres a day"), rows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.tvNotes).getVisibility());
    }

    @Test
    public void editIsPrefilledAndSaved() throws Exception {
        addNote("Water", "Two litres a day");
        Activity activity = openList();
        row(activity, 0, R.id.ivEdit).performClick();
        Activity notes = follow(activity);
        assertTrue(screenText(notes).startsWith("Update Note"));
        assertEquals("Water", ((EditText) notes.findViewById(R.id.etTitle)).getText().toString());
        EditText desc = notes.findViewById(R.id.etDesc);
        assertEquals("Two litres a day", desc.getText().toString());

        desc.setText("Three litres a day");
        save(notes);
        assertEquals("Note updated successfully", ShadowToast.getTextOfLatestToast());

        backToList();
        assertEquals(List.of("Title", ": Water", "Description", ": Three litres a day"), rows(activity));
    }

    @Test
    public void deleteAfterTheConfirmDialog() {
        addNote("Water", "Two litres a day");
        addNote("Walk", "Half an hour");
        Activity activity = openList();
        row(activity, 0, R.id.ivDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to delete this note?",
                ((TextView) dialog.findViewById(R.id.iosDialogSubtitle)).getText().toString());
        // Two notes times four texts gives 8, so opening the dialog has not deleted anything yet.
        assertEquals(8, rows(activity).size());

        dialog.findViewById(R.id.iosDialogPositive).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Row 0 was the first note added ("Water"), so only "Walk" is left.
        assertEquals(List.of("Title", ": Walk", "Description", ": Half an hour"), rows(activity));
        // A fresh DatabaseHandler is read to show that the delete reached storage and not just the
        // list.
        assertEquals(1, new DatabaseHandler(activity).getAllNotes().size());
    }
}
