/*
 * Shows the notes stored for one date, taken from the launching intent's "date" extra, as a list.
 * Tapping a row shows its text in a detail view and stores the row index in pos, which the edit
 * and delete buttons then use. Rows from dbMain.getNotes are string arrays: index 0 is parsed as
 * the id, index 2 as a type, and index 3 holds the note as Base64-encoded UTF-8. After an edit or
 * a deletion through removeUpdateNote, the activity finishes and restarts itself with the same
 * intent so the list is rebuilt. A banner and an interstitial ad are loaded, and the interstitial
 * is shown, if ready, when leaving.
 */
package com.mimevia.hasibati;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mimevia.hasibati.app.QustomDialogBuilder;
import com.mimevia.hasibati.app.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ListNote extends AppCompatActivity {

    ListView mListView;
    PeriodicalDatabase dbMain;
    /**
     * A value of -1 means no row has been tapped yet, so both buttons do nothing until a selection
     * is made.
     */
    int pos=-1;
    /**
     * The raw database rows, in the same order as the notes given to the adapter, so a list
     * position indexes the matching row directly.
     */
    ArrayList<String[]> list;
    private InterstitialAd interstitial;
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listnote);
        Utils.forceRTLIfSupported(this);
        Toolbar toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mListView = findViewById(R.id.listView);
        Context context = getApplicationContext();
        assert context != null;
        dbMain = new PeriodicalDatabase(context);
        // This must run after dbMain is created, because genererNotes queries it.
        afficherListeNotes();

        ImageButton imbModif = findViewById(R.id.imageButton2);
        imbModif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(pos!=-1) {
                    String note = list.get(pos)[3];
                    try {
                        // If decoding throws, note keeps the raw stored string, so the edit dialog
                        // still opens with something.
                        note = new String(Base64.decode(note, Base64.DEFAULT), "UTF-8");
                    }catch(Exception ex){
                    }
                    // The note's id and type are parsed from the selected row so the update
                    // targets that record.
                    showEditDialog("",note,Integer.parseInt(list.get(pos)[0])
                            ,Integer.parseInt(list.get(pos)[2]));
                }
            }
        });

        ImageButton imbdelete = findViewById(R.id.imageButton);
        imbdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(pos!=-1) {
                    try {
                        String note = new String(Base64.decode(list.get(pos)[3], Base64.DEFAULT), "UTF-8");
                    }catch(Exception ex){
                    }
                    // Deletion needs only the row id from column 0.
                    showDeleteDialog(Integer.parseInt(list.get(pos)[0]));
                }
            }
        });
        mAdView = findViewById(R.id.adView);
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.unit_id_interstitial));
        AdRequest adRequestInterstitial = new AdRequest.Builder().addTestDevice("").build();
        interstitial.loadAd(adRequestInterstitial);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("").build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner is made visible only after an ad has actually loaded.
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called just before the activity closes, from both the back key and the toolbar's up button.
     */
    public void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    public void onBackPressed()
    {
        // The interstitial is shown before super.onBackPressed closes this activity.
        displayInterstitial();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) // get the id of the selected item
        {
            case android.R.id.home: // if the home button was selected
                displayInterstitial();
                // Returning true marks the up press as handled, so the superclass does not process
                // it again.
                this.finish(); // return to the previous Activity
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private void afficherListeNoms()
    {
    }

    /**
     * Fonction permettant de rechercher la liste des notes de la date reçue
     * @return les notes décodées
     */
    private List<Note>  genererNotes()
    {
        list = new ArrayList<String[]>();
        Intent myIntent = getIntent(); // gets the previously created intent
        // The activity needs a "date" extra; without any extras, getExtras() returns null and this
        // line throws.
        final String date = myIntent.getExtras().getString("date");
        // This replaces the empty list made above with the rows for that date, and the click
        // handlers read this field later.
        this.list = dbMain.getNotes(date);
        List<Note> Notes = new ArrayList<Note>();
        String val;
        for(int i=0;i<list.size();i++) {
            try {
                // Each note is decoded from Base64 into UTF-8 text. Input that is not valid Base64
                // throws, and the stored string is shown unchanged instead.
                val = new String(Base64.decode(list.get(i)[3], Base64.DEFAULT), "UTF-8");
            }catch(Exception ex){
                val = list.get(i)[3];
            }
            Notes.add(new Note(val));
        }
        return Notes;
    }




    private void afficherListeNotes()
    {
        //-- Appel de la fonction privée pour récupérer les notes de la base de données
        List<Note> Notes = genererNotes();
        //-- Instanciation du NoteAdapter avec la liste des notes pour remplir le ListView
        NoteAdapter adapter = new NoteAdapter(this, Notes);
        //-- Lien entre le NoteAdapter et la ListView
        mListView.setAdapter(adapter);

        //-- Interception du clic
        AdapterView.OnItemClickListener itemClickedHandler = new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView parent, View v, int position, long id)
            {
                String buf;
                // pos is recorded before decoding, so the edit and delete buttons act on this row
                // even when decoding fails.
                pos = position;
                try {
                    buf = new String(Base64.decode(list.get(position)[3], Base64.DEFAULT), "UTF-8");
                }catch(Exception ex){
                    // As a fallback, the text already displayed in the tapped row's own view is
                    // used.
                    TextView txtv = v.findViewById(R.id.text);

                    buf = txtv.getText().toString();
                }
                // This lookup runs on the activity's layout, not on the row, and finds the shared
                // detail view.
                TextView txtv = findViewById(R.id.textView3);

                txtv.setText(buf);
                ScrollView view = findViewById(R.id.scrollView2);

            }

        };
        mListView.setOnItemClickListener(itemClickedHandler);
    }

    public void showEditDialog(String title,String note,final int id,final int type)
    {
        View view = LayoutInflater.from(this).inflate(R.layout.notef,null);
        final EditText t = view.findViewById(R.id.edit1);
        t.setText(note);
        QustomDialogBuilder qustomDialogBuilder = new QustomDialogBuilder(this).
                setTitle("تحديث الملاحظة").
                setTitleColor("#961054").
                setMessage("").
                setDividerColor("#961054").

                setCustomView(view, this);

        qustomDialogBuilder.setPositiveButton(R.string.save_note, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The edited text is encoded back into the same Base64-of-UTF-8 form that
                    // genererNotes decodes.
                    String data = Base64.encodeToString(t.getText().toString().getBytes("UTF-8"), Base64.DEFAULT);

                    dbMain.removeUpdateNote(id,type,data,"update");

                    // Finishing and then restarting with getIntent() keeps the same "date" extra
                    // and reloads the list with the change.
                    ListNote.this.finish();
                    startActivity(getIntent());
                } catch (UnsupportedEncodingException e) {
                    // If encoding fails, nothing is saved and the list is not reloaded.
                    e.printStackTrace();
                }
            }
        });
        qustomDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        qustomDialogBuilder.show();
    }

    public void showDeleteDialog(final int id)
    {

        QustomDialogBuilder qustomDialogBuilder = new QustomDialogBuilder(this).
                setTitle("حذف الملاحظة").
                setTitleColor("#961054").
                setMessage("").
                setDividerColor("#961054");

        qustomDialogBuilder.setPositiveButton(R.string.deletenote1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Deletion goes through the same removeUpdateNote call as editing. It is told
                    // apart from the edit by a null action instead of "update".
                    dbMain.removeUpdateNote(id,0,"",null);

                    ListNote.this.finish();
                    startActivity(getIntent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        qustomDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        qustomDialogBuilder.show();
    }
    }
