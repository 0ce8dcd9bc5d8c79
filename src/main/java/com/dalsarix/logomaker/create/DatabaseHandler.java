/*
 * Keeps the server catalogue in SQLite so screens can read it after TemplateLoader has fetched it.
 * Industries are replaced wholesale, designs are replaced per industry, and templates are stored
 * as JSON text keyed by design id. Each save writes through getWritableDatabase, and each read
 * opens a cursor that try-with-resources closes. All access goes through getInstance, which holds
 * one helper per application context.
 */
package com.dalsarix.logomaker.create;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import models.Design;
import models.Industry;

import java.util.ArrayList;
import java.util.List;

/**
 * Local copy of the catalogue: industries in list order, designs per industry, downloaded templates.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static DatabaseHandler instance;
    private final Context appContext;

    private DatabaseHandler(Context appContext) {
        super(appContext, "catalogue.db", null, 1);
        this.appContext = appContext;
    }

    /** One per application (each Robolectric test has its own application). */
    public static synchronized DatabaseHandler getInstance(Context context) {
        // Comparing application contexts rebuilds the helper when a new Application appears, so
        // the helper never keeps a context from an earlier one.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new DatabaseHandler(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Industries have no key; their order is their insertion order, which is read back through
        // rowid.
        db.execSQL("CREATE TABLE industries (name TEXT, design_count INTEGER, thumb TEXT)");
        // In designs, id is the primary key. The templates table uses the same numbers, since a
        // design's id is also its template's id.
        db.execSQL("CREATE TABLE designs (id INTEGER PRIMARY KEY, industry TEXT, name TEXT, category TEXT, thumb TEXT)");
        db.execSQL("CREATE TABLE templates (id INTEGER PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Replaces the stored list. */
    public void saveIndustries(List<Industry> industries) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting every row first makes the stored list exactly the last list saved, in its
        // order; an empty list leaves the table empty.
        db.delete("industries", null, null);
        for (Industry industry : industries) {
            ContentValues values = new ContentValues();
            values.put("name", industry.getName());
            values.put("design_count", industry.getDesignCount());
            values.put("thumb", industry.getThumbUrl());
            db.insert("industries", null, values);
        }
    }

    public List<Industry> getIndustries() {
        List<Industry> industries = new ArrayList<>();
        // rowid rises with each insert, so this returns industries in the order saveIndustries
        // received them.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT name, design_count, thumb FROM industries ORDER BY rowid", null)) {
            while (c.moveToNext()) {
                industries.add(new Industry(c.getString(0), c.getInt(1), c.getString(2)));
            }
        }
        return industries;
    }

    /** Replaces the stored designs of the industry. */
    public void saveDesigns(String industry, List<Design> designs) {
        SQLiteDatabase db = getWritableDatabase();
        // Only this industry's rows are removed. Because id is the primary key, CONFLICT_REPLACE
        // below moves a design already stored under another industry to this one instead of
        // failing.
        db.delete("designs", "industry = ?", new String[] {industry});
        for (Design design : designs) {
            ContentValues values = new ContentValues();
            values.put("id", design.getId());
            values.put("industry", industry);
            values.put("name", design.getName());
            values.put("category", design.getCategory());
            values.put("thumb", design.getThumbUrl());
            db.insertWithOnConflict("designs", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** An ArrayList, so it can travel as a Serializable extra. */
    public ArrayList<Design> getDesignsByIndustry(String industry) {
        ArrayList<Design> designs = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, name, category, thumb FROM designs WHERE industry = ?", new String[] {industry})) {
            while (c.moveToNext()) {
                designs.add(new Design(c.getInt(0), c.getString(1), c.getString(2), c.getString(3)));
            }
        }
        return designs;
    }

    public void saveTemplate(int id, String json) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("json", json);
        // Saving the same id again replaces the earlier JSON.
        getWritableDatabase().insertWithOnConflict("templates", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
