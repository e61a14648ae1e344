/*
 * Lists every app from Launcher7App.allApps, sorted by label, so the user can pick entries.
 * onCreate reads the multiSelect extra, builds items through loadItems and hands them to an
 * AppPickerAdapter. Item clicks and the done button go to separate listener objects that each
 * receive this activity. The done button is shown only when multiSelect is true.
 */
package info.wellavan.launcher7;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.taltelio.android.wp7ui.WPTheme;
import com.taltelio.android.wp7ui.widget.WPButtonView;

import info.wellavan.launcher7.database.AppInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The activity that lets the user select apps.
 * 
 */
public class ApplicationSelector extends BaseActivity {
    /**
     * One collator for the default locale, held in a static field.
     */
    static final Collator collator = Collator.getInstance();

    /** the list view */
    private ListView listView;

    /** whether multiselection should be enabled */
    boolean multiSelect = false;

    /** the list items */
    List<SelectedAppEntry> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Layout2.app_selector);

        setupStatusBar();

        listView = (ListView) findViewById(Id.pickerlist);
        if (WPTheme.isDark()) {
            // The cache color hint matches the theme background: black for dark, white for light.
            listView.setCacheColorHint(0xFF000000);
        } else {
            listView.setCacheColorHint(0xFFFFFFFF);
        }

        if (getIntent().getExtras() != null) {
            multiSelect = getIntent().getExtras().getBoolean("multiSelect", false);
        }

        Launcher7App la = (Launcher7App) getApplication();
        LayoutInflater inflater = getLayoutInflater();

        // Must run before the adapter is built, because the adapter receives items.
        loadItems(la.allApps);

        AppPickerAdapter adap = new AppPickerAdapter(this, this, Layout2.listitem3wp7, items, inflater);
        listView.setAdapter(adap);
        listView.setDivider(null);
        listView.setDividerHeight(0);

        listView.setOnItemClickListener(new ApplicationSelectorItemClickListener(this));

        WPButtonView btn = (WPButtonView) findViewById(Id.multiselectbtn);
        btn.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        btn.setOnClickListener(new SelectionDoneListener(this));
    }

    /**
     * Replaces items with a new list wrapping each AppInfo; an empty input gives an empty list.
     */
    private void loadItems(List<AppInfo> apps) {
        items = new ArrayList<SelectedAppEntry>();
        for (AppInfo inf : apps) {
            SelectedAppEntry e = new SelectedAppEntry(inf);
            items.add(e);
        }
        Collections.sort(items, itemComparator);
    }

    /**
     * Static, so it is set when the class is initialized, before loadItems can run, even though it
     * is declared after that method.
     */
    private static final Comparator<SelectedAppEntry> itemComparator = new LabelComparator();

}
