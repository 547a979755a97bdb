/*
 * Searches the cached addresscode table on every text change and on the search button, lists each
 * hit with its chain of parent places, and returns the tapped one. search fills hits and hitTexts
 * in parallel so a list position indexes both. pick rebuilds the ancestor chain to derive keyd and
 * city. ancestors walks up one codeLevel at a time by matching code prefixes on a database the
 * caller opened, and the caller closes SqlDb afterwards.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.PickupInfo;
import com.mitara.app.struck2.db.SqlDb;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址搜索: searches the address table that the app caches from addressCodeController (SqlDb,
 * table addresscode) by name and returns the picked address with RESULT_OK and the extras
 * "keyd" (the picked place's parent, or the place itself at the top level; never empty on a
 * pick), "name" (the picked place), "city" (the city the place lies in: the nearest ancestor of
 * level 2, or the top-level place; an addrsName of the table, so callers can walk its children
 * for a detail address) and "code" (the picked addrsCode). Going back returns nothing.
 */
public class SearchActivity extends BaseActivity {

    /** At most this many hits are listed. */
    private static final int MAX_HITS = 100;
    /**
     * codeLevel is stored as text, so levels are compared as strings here and parsed only in
     * ancestors.
     */
    private static final String LEVEL_CITY = "2";

    private LinearLayout top_left;
    private TextView top_title;
    private EditText editText_search;
    private TextView textView_search;
    private TextView textView_empty;
    private ListView listView_address;

    /**
     * Parallel lists: hits holds the rows and hitTexts their labels, which the adapter displays.
     */
    private final List<PickupInfo> hits = new ArrayList<PickupInfo>();
    private final List<String> hitTexts = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        top_left = (LinearLayout) findViewById(R.id.top_left);
        top_title = (TextView) findViewById(R.id.top_title);
        editText_search = (EditText) findViewById(R.id.editText_search);
        textView_search = (TextView) findViewById(R.id.textView_search);
        textView_empty = (TextView) findViewById(R.id.textView_empty);
        listView_address = (ListView) findViewById(R.id.listView_address);

        top_title.setText("地址搜索");
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, hitTexts);
        listView_address.setAdapter(adapter);
        // Shown whenever hitTexts is empty; its text switches between the input hint and the
        // no-result message.
        listView_address.setEmptyView(textView_empty);
        textView_empty.setText("请输入地名搜索");

        top_left.setOnClickListener(this);
        textView_search.setOnClickListener(this);
        editText_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke reruns the query; empty text clears the list without touching the
                // database.
                search(s.toString().trim());
            }
        });
        listView_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes hits because each hit and its label are appended together.
                pick(hits.get(position));
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.textView_search:
                search(editText_search.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    /** Lists the addresses whose name contains the text, each with the path of its parents. */
    private void search(String text) {
        hits.clear();
        hitTexts.clear();
        if (!TextUtils.isEmpty(text)) {
            SqlDb sqlDb = SqlDb.get(getApplicationContext());
            SQLiteDatabase db = sqlDb.getDb();
            // Matches names containing the text, lists outer levels first by sorting on codeLevel
            // and then addrsCode, and stops at MAX_HITS rows.
            Cursor cursor = db.query("addresscode", new String[]{"addrsName", "addrsCode", "codeLevel", "addrsCanUse"},
                    "addrsName like ?", new String[]{"%" + text + "%"}, null, null, "codeLevel, addrsCode",
                    String.valueOf(MAX_HITS));
            try {
                while (cursor.moveToNext()) {
                    PickupInfo info = new PickupInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3));
                    hits.add(info);
                    StringBuilder sb = new StringBuilder();
                    // One query per ancestor for every hit; a place with two parents shows as
                    // "outer/parent/place".
                    for (PickupInfo p : ancestors(db, info)) {
                        sb.append(p.getAddrsName()).append("/");
                    }
                    sb.append(info.getAddrsName());
                    hitTexts.add(sb.toString());
                }
            } finally {
                cursor.close();
                // Runs in finally, so the cursor and the database are closed even if reading a row
                // throws.
                sqlDb.closeDb();
            }
            // Only visible when the query found nothing, since the empty view shows only then.
            textView_empty.setText("没有找到相关地址");
        } else {
            textView_empty.setText("请输入地名搜索");
        }
        // Called in both branches, so clearing the text also clears the list.
        adapter.notifyDataSetChanged();
    }

    private void pick(PickupInfo info) {
        SqlDb sqlDb = SqlDb.get(getApplicationContext());
        List<PickupInfo> up = ancestors(sqlDb.getDb(), info);
        sqlDb.closeDb();
        String name = info.getAddrsName();
        // ancestors returns the outermost place first, so the last entry is the direct parent;
        // with no parent the place names itself.
        String keyd = up.isEmpty() ? name : up.get(up.size() - 1).getAddrsName();
        // Starts from the outermost ancestor; the loop below keeps the last level-2 match in
        // outermost-first order, which is the nearest one.
        String city = up.isEmpty() ? name : up.get(0).getAddrsName();
        // A place that is itself of level 2 is its own city.
        if (LEVEL_CITY.equals(info.getCodeLevel())) {
            city = name;
        } else {
            for (PickupInfo p : up) {
                if (LEVEL_CITY.equals(p.getCodeLevel())) {
                    city = p.getAddrsName();
                }
            }
        }
        Intent data = new Intent();
        data.putExtra("keyd", keyd);
        data.putExtra("name", name);
        data.putExtra("city", city);
        data.putExtra("code", info.getAddrsCode());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The places above the given one, outermost first. A parent is the place one level up whose
     * code, without its trailing zeros, is the longest prefix of the child's code.
     */
    private List<PickupInfo> ancestors(SQLiteDatabase db, PickupInfo info) {
        // Builds the chain by repeated one-level-up queries on the given open database and never
        // closes it.
        List<PickupInfo> up = new ArrayList<PickupInfo>();
        PickupInfo child = info;
        int level;
        try {
            level = Integer.parseInt(child.getCodeLevel());
        } catch (NumberFormatException e) {
            // A non-numeric codeLevel gives no ancestors.
            return up;
        }
        // Level 1 has no parent, so the walk stops there. Each query takes a place of level minus
        // one whose code without trailing zeros is a prefix of the child's code, excluding the
        // child itself, and keeps the longest prefix: for child 123456, candidate 123400 trims to
        // 1234 and beats 120000, which trims to 12.
        while (level > 1 && child.getAddrsCode() != null) {
            Cursor cursor = db.rawQuery("select addrsName, addrsCode, codeLevel, addrsCanUse from addresscode"
                    + " where codeLevel=? and length(rtrim(addrsCode,'0'))>0 and ? like rtrim(addrsCode,'0') || '%'"
                    + " and addrsCode<>? order by length(rtrim(addrsCode,'0')) desc limit 1",
                    new String[]{String.valueOf(level - 1), child.getAddrsCode(), child.getAddrsCode()});
            PickupInfo parent = null;
            try {
                if (cursor.moveToFirst()) {
                    parent = new PickupInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3));
                }
            } finally {
                cursor.close();
            }
            // No matching parent ends the walk, returning whatever ancestors were found so far.
            if (parent == null) {
                break;
            }
            // Inserting at the front keeps the outermost place first.
            up.add(0, parent);
            child = parent;
            // The level is counted down rather than read from the parent row; the query only
            // returns rows of that level anyway.
            level--;
        }
        return up;
    }
}
