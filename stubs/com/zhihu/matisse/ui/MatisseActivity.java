// Stand-in for Matisse (com.zhihu.matisse), the media picker, which no registry here serves.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The picker screen. It lists, newest first, the files under the shared storage root (hidden
 * folders skipped) whose extension matches one of the chosen types and that every filter
 * accepts. Rows (android.R.id.list, one checkable row per file, showing its name) can be checked
 * up to the maximum; the "确定" button (android.R.id.button1) returns RESULT_OK with the checked
 * absolute paths, in the order they were checked, under EXTRA_RESULT_SELECTION_PATH. Back
 * returns RESULT_CANCELED.
 */
public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION_PATH = "com.zhihu.matisse.extra.RESULT_SELECTION_PATH";
    private static final String EXTRA_MIME_TYPES = "com.zhihu.matisse.extra.MIME_TYPES";
    private static final String EXTRA_MAX_SELECTABLE = "com.zhihu.matisse.extra.MAX_SELECTABLE";

    /** Filters are app objects that an Intent cannot carry; the last request's are kept here. */
    private static final List<Filter> sFilters = new ArrayList<>();

    private final List<Item> mItems = new ArrayList<>();
    private final List<Integer> mChecked = new ArrayList<>();

    public static Intent newIntent(Context context, Set<MimeType> mimeTypes, int maxSelectable, List<Filter> filters) {
        ArrayList<String> names = new ArrayList<>();
        for (MimeType type : mimeTypes) {
            names.add(type.name());
        }
        synchronized (sFilters) {
            sFilters.clear();
            sFilters.addAll(filters);
        }
        return new Intent(context, MatisseActivity.class)
                .putStringArrayListExtra(EXTRA_MIME_TYPES, names)
                .putExtra(EXTRA_MAX_SELECTABLE, maxSelectable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<MimeType> types = new ArrayList<>();
        ArrayList<String> names = getIntent().getStringArrayListExtra(EXTRA_MIME_TYPES);
        if (names != null) {
            for (String name : names) {
                types.add(MimeType.valueOf(name));
            }
        }
        final int max = getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1);
        List<Filter> filters;
        synchronized (sFilters) {
            filters = new ArrayList<>(sFilters);
        }
        List<File> files = new ArrayList<>();
        // Walks the storage tree, where the library queries MediaStore, so files the media scanner
        // has not indexed are listed too.
        collect(Environment.getExternalStorageDirectory(), types, files);
        Collections.sort(files, (a, b) -> a.lastModified() != b.lastModified()
                ? Long.compare(b.lastModified(), a.lastModified()) : a.getPath().compareTo(b.getPath()));
        List<String> rows = new ArrayList<>();
        // Each file's metadata is read here on the main thread, where the library loads media in
        // the background.
        for (File file : files) {
            MimeType type = typeOf(file, types);
            Item item = toItem(file, type);
            if (accepted(item, type, filters)) {
                mItems.add(item);
                rows.add(file.getName());
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final ListView listView = new ListView(this);
        listView.setId(android.R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        TextView empty = new TextView(this);
        empty.setId(android.R.id.empty);
        empty.setText("没有找到可选的文件");
        listView.setEmptyView(empty);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (!listView.isItemChecked(position)) {
                mChecked.remove(Integer.valueOf(position));
            } else if (mChecked.size() >= max) {
                listView.setItemChecked(position, false);
                Toast.makeText(this, "最多只能选择" + max + "个", Toast.LENGTH_SHORT).show();
            } else {
                mChecked.add(position);
            }
        });
        Button confirm = new Button(this);
        confirm.setId(android.R.id.button1);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            if (mChecked.isEmpty()) {
                return;
            }
            ArrayList<String> paths = new ArrayList<>();
            for (int position : mChecked) {
                paths.add(mItems.get(position).path);
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths));
            finish();
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(confirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private static void collect(File dir, Collection<MimeType> types, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (!child.getName().startsWith(".")) {
                    collect(child, types, out);
                }
            } else if (typeOf(child, types) != null) {
                out.add(child);
            }
        }
    }

    private static MimeType typeOf(File file, Collection<MimeType> types) {
        for (MimeType type : types) {
            if (type.matchesExtension(file.getName())) {
                return type;
            }
        }
        return null;
    }

    private static Item toItem(File file, MimeType type) {
        long duration = 0;
        int width = 0;
        int height = 0;
        if (MimeType.ofVideo().contains(type)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (value != null) {
                    duration = Long.parseLong(value);
                }
            } catch (RuntimeException e) {
                // Unreadable video: duration stays unknown.
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            width = Math.max(0, options.outWidth);
            height = Math.max(0, options.outHeight);
        }
        return new Item(file.getAbsolutePath(), type.toString(), file.length(), duration, width, height);
    }

    private boolean accepted(Item item, MimeType type, List<Filter> filters) {
        for (Filter filter : filters) {
            Set<MimeType> constraint = filter.constraintTypes();
            if (constraint == null || constraint.contains(type)) {
                IncapableCause cause = filter.filter(this, item);
                // A refused file is left out and its message never shown, whereas the library
                // lists it and shows the cause when the user tries to check it.
                if (cause != null) {
                    return false;
                }
            }
        }
        return true;
    }
}
