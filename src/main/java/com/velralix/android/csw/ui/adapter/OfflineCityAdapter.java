/*
 * Backs a two-level expandable list of offline map cities: each group is an OfflineCity from
 * cities, and its children come from the list at the same index in cityGroups. updateData swaps
 * both lists and triggers a redraw. getGroupType splits groups into single-text headers, whose
 * name matches the nation or municipality string, and regular rows; getGroupView, getChildrenCount
 * and getChildView all branch on it. Status codes are shown as localized text that the constructor
 * loads once from resources.
 */
package com.velralix.android.csw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velralix.android.csw.R;
import com.velralix.android.csw.comm.types.OfflineCity;
import com.velralix.android.csw.others.utils.SizeFormatter;

import java.util.ArrayList;

public class OfflineCityAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;

    /**
     * Group entries. Index i here pairs with index i in cityGroups, so cityGroups must have an
     * entry at every group index that getGroupType reports as type 1.
     */
    private ArrayList<OfflineCity> cities; // 第一层

    private ArrayList<ArrayList<OfflineCity>> cityGroups; // 第二层

    /**
     * These are compared against each group's cityName in getGroupType; a match makes that group a
     * type-0 header.
     */
    private String provinceName;
    private String municipalityName;

    /**
     * Status and hint texts are resolved once in loadStrings, so binding a row does no resource
     * lookups.
     */
    private String statusError;
    private String statusCompleted;
    private String statusFailed;
    private String statusWaiting;
    private String statusUnfinished;
    private String statusQueued;
    private String statusDownloading;
    private String statusPaused;
    private String expandedHint;
    private String collapsedHint;

    /**
     * Strings are loaded before anything else, so they are ready for the first bind; the inflater
     * comes from the context's layout inflater service.
     */
    public OfflineCityAdapter(ArrayList<OfflineCity> citys, ArrayList<ArrayList<OfflineCity>> cityGroups, Context context){
        loadStrings(context);
        this.cityGroups = cityGroups;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void loadStrings(Context context) {
        statusError = context.getResources().getString(R.string.offlinemap_error);
        statusPaused = context.getResources().getString(R.string.offlinemap_paused);
        statusWaiting = context.getResources().getString(R.string.offlinemap_waiting);
        statusFailed = context.getResources().getString(R.string.offlinemap_download_failed);
        statusDownloading = context.getResources().getString(R.string.offlinemap_download_downloading);
        statusQueued = context.getResources().getString(R.string.offlinemap_download_queued);
        statusCompleted = context.getResources().getString(R.string.offlinemap_success);
        statusUnfinished = context.getResources().getString(R.string.offlinemap_unexpected_quit);

        expandedHint = context.getResources().getString(R.string.expanded_click_hint);
        collapsedHint = context.getResources().getString(R.string.collapsed_click_hint);
        provinceName = context.getResources().getString(R.string.offlinemap_download_nation);
        municipalityName = context.getResources().getString(R.string.offlinemap_download_municipality);
    }

    /**
     * Replaces both levels at once and calls notifyDataSetChanged so the list asks again for
     * counts and views; the lists are kept by reference, not copied.
     */
    public void updateData(ArrayList<OfflineCity> cities, ArrayList<ArrayList<OfflineCity>> cityGroups) {
        this.cities = cities;
        this.cityGroups = cityGroups;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for a null or empty child list, or for a null entry; getChildView then
        // leaves the row unbound.
        ArrayList<OfflineCity> children = cityGroups.get(groupPosition);
        if (children == null || children.size() <= 0) {
            return null;
        }

        if (children.get(childPosition) == null) {
            return null;
        }

        return children.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Type-0 headers never expand: they report no children, whatever cityGroups holds at that
        // index.
        int type = getGroupType(groupPosition);
        if (type == 0) {
            return 0;
        }

        // A missing or empty child list also counts as zero children.
        if (cityGroups.get(groupPosition) != null && cityGroups.get(groupPosition).size() > 0) {
            return cityGroups.get(groupPosition).size();
        }

        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cities.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // While cities is null, the list is reported as empty rather than throwing.
        if (cities == null) {
            return 0;
        }

        return cities.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // May be null; the row is then inflated but its texts are not set.
        OfflineCity city = (OfflineCity) getChild(groupPosition, childPosition);
        TextTripleHolder textTripleHolder;

        // View-holder pattern: a fresh row inflates the layout, looks up its three TextViews once
        // and stores them in the tag; a recycled row takes them back from the tag. There is only
        // one child type, so every recycled child view carries this holder.
        if (convertView == null) {
            textTripleHolder = new TextTripleHolder();
            convertView = inflater.inflate(R.layout.list_item_download_text_triple, parent, false);
            textTripleHolder.firstView = (TextView) convertView.findViewById(R.id.text_triple_text0);
            textTripleHolder.secondView = (TextView) convertView.findViewById(R.id.text_triple_text1);
            textTripleHolder.thirdView = (TextView) convertView.findViewById(R.id.text_triple_text2);
            convertView.setTag(textTripleHolder);
        } else {
            textTripleHolder = (TextTripleHolder) convertView.getTag();
        }

        if (city != null) {
            textTripleHolder.firstView.setText(city.cityName);
            // The size is cast to int before it goes to SizeFormatter.
            textTripleHolder.secondView.setText(SizeFormatter.formatSize((int)city.size));

            // Maps the download status code to text. Example: status 0 with completeCode 37 shows
            // "37%", and status 5 shows the completed text.
            switch (city.status) {
                case -3:
                    textTripleHolder.thirdView.setText(statusError);
                    break;
                case -2:
                    textTripleHolder.thirdView.setText(statusQueued);
                    break;
                case -1:
                    textTripleHolder.thirdView.setText(statusFailed);
                    break;
                case 0:
                    textTripleHolder.thirdView.setText(city.completeCode + "%");
                    break;
                case 1:
                    textTripleHolder.thirdView.setText(statusDownloading);
                    break;
                case 2:
                    textTripleHolder.thirdView.setText(statusWaiting);
                    break;
                case 3:
                    textTripleHolder.thirdView.setText(statusQueued);
                    break;
                case 4:
                    textTripleHolder.thirdView.setText(statusPaused);
                    break;
                case 5:
                    textTripleHolder.thirdView.setText(statusCompleted);
                    break;
                case 6:
                    textTripleHolder.thirdView.setText(statusUnfinished);
                    break;
                default:
                    break;
            }
        }
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // The group is read directly from cities; its type decides which layout and holder this
        // row uses.
        OfflineCity city = cities.get(groupPosition);
        SingleTextHolder singleTextHolder = null;
        TextTripleRowHolder textTripleRowHolder = null;
        int type = getGroupType(groupPosition);

        // A fresh row inflates the layout for its type. A recycled convertView is taken to hold
        // the matching holder, because getGroupType and getGroupTypeCount let the list recycle
        // group views separately for each type.
        if (convertView == null) {
            if (type == 0) {
                singleTextHolder = new SingleTextHolder();
                convertView = inflater.inflate(R.layout.list_item_download_text_single, parent, false);
                singleTextHolder.textView = (TextView) convertView.findViewById(R.id.text_triple_text0);
                convertView.setTag(singleTextHolder);
            } else if (type == 1){
                textTripleRowHolder = new TextTripleRowHolder();
                convertView = inflater.inflate(R.layout.list_item_download_text_triple_row, parent, false);
                textTripleRowHolder.firstView = (TextView) convertView.findViewById(R.id.text_triple_text0);
                textTripleRowHolder.secondView = (TextView) convertView.findViewById(R.id.text_triple_text1);
                textTripleRowHolder.thirdView = (TextView) convertView.findViewById(R.id.text_triple_text2);
                convertView.setTag(textTripleRowHolder);
            }
        } else {
            if (type == 0) {
                singleTextHolder = (SingleTextHolder) convertView.getTag();
            } else if (type == 1) {
                textTripleRowHolder = (TextTripleRowHolder) convertView.getTag();
            }
        }

        if (city != null) {
            if (type == 0) {
                singleTextHolder.textView.setText(city.cityName);
            } else if (type == 1){
                textTripleRowHolder.firstView.setText(city.cityName);
                // A group with at most one child shows the city's own size and status. With more
                // children, the size is blanked and the status slot shows the expand or collapse
                // hint. Example: an expanded group with three children shows an empty size and
                // expandedHint.
                if (getChildrenCount(groupPosition) <= 1) {
                    textTripleRowHolder.secondView.setText(SizeFormatter.formatSize((int)city.size));
                    // This uses the same status-to-text mapping as getChildView; for example,
                    // status 4 shows statusPaused.
                    switch (city.status) {
                        case -3:
                            textTripleRowHolder.thirdView.setText(statusError);
                            break;
                        case -2:
                            textTripleRowHolder.thirdView.setText(statusQueued);
                            break;
                        case -1:
                            textTripleRowHolder.thirdView.setText(statusFailed);
                            break;
                        case 0:
                            textTripleRowHolder.thirdView.setText(city.completeCode + "%");
                            break;
                        case 1:
                            textTripleRowHolder.thirdView.setText(statusDownloading);
                            break;
                        case 2:
                            textTripleRowHolder.thirdView.setText(statusWaiting);
                            break;
                        case 3:
                            textTripleRowHolder.thirdView.setText(statusQueued);
                            break;
                        case 4:
                            textTripleRowHolder.thirdView.setText(statusPaused);
                            break;
                        case 5:
                            textTripleRowHolder.thirdView.setText(statusCompleted);
                            break;
                        case 6:
                            textTripleRowHolder.thirdView.setText(statusUnfinished);
                            break;
                        default:
                            break;
                    }
                } else {
                    // The size is blanked explicitly because a recycled row may still show the
                    // size of another group.
                    textTripleRowHolder.secondView.setText("");
                    if (isExpanded) {
                        textTripleRowHolder.thirdView.setText(expandedHint);
                    } else {
                        textTripleRowHolder.thirdView.setText(collapsedHint);
                    }
                }
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, so clicks on child rows reach the list's child click
        // handling.
        return true;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Type is decided by name: a group whose cityName equals provinceName or municipalityName
        // is type 0, a single-text header with no children; any other group is type 1. A
        // groupPosition outside cities throws.
        OfflineCity city = cities.get(groupPosition);
        if (provinceName.equals(city.cityName) || municipalityName.equals(city.cityName)) {
            return 0;
        }

        return 1;
    }

    @Override
    public int getGroupTypeCount() {
        // getGroupType only returns 0 or 1, so there are two types, and the list keeps a separate
        // recycle pool for each.
        return 2;
    }

    @Override
    public int getChildTypeCount() {
        // All children share one layout and the TextTripleHolder.
        return 1;
    }
}
