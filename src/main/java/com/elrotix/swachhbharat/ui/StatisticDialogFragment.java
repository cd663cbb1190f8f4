/*
 * Builds a statistics dialog from complaint data held by the application's user service. The top
 * lines name the city, state, reporter and reported date of the latest complaint, or show blanks
 * when there is none. Below them, cities and states are listed in descending order of complaint
 * count, each count wrapped in a green font tag and rendered by Html.fromHtml. The ordering comes
 * from TreeMaps keyed by ValueComparator, which compares names by their counts in the source map.
 */
package com.elrotix.swachhbharat.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elrotix.swachhbharat.R;
import com.elrotix.swachhbharat.data.SwachBharatApplication;
import com.elrotix.swachhbharat.data.entity.Complaint;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class StatisticDialogFragment extends DialogFragment {

    Context mContext = getActivity();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        View dialogView = inflater.inflate(R.layout.report_statistics_dialog_view, null);
        builder.setView(dialogView);

        // A null listener means OK only dismisses the dialog.
        builder.setPositiveButton("OK", null);

        SwachBharatApplication complaintApp = (SwachBharatApplication) getActivity().getApplication();

        String timeStamp = null;
        String name = null;
        String cityStatus = null;
        String stateStatus = null;
        Complaint lastReportedComplaint = complaintApp.getUserService().getLatestComplaint();
        if (lastReportedComplaint != null) {
            timeStamp = lastReportedComplaint.getReportedDate();
            // Keeps the text before the first space of the reported date; the date must contain a
            // space for indexOf to give a valid end index.
            timeStamp = timeStamp.substring(0, timeStamp.indexOf(' '));
            name = lastReportedComplaint.getName();
            cityStatus = lastReportedComplaint.getCity();
            stateStatus = lastReportedComplaint.getState();
        } else {
            timeStamp = "";
            name = "";
            cityStatus = "";
            stateStatus = "";
        }

        String lastReport = getResources().getString(R.string.last_report_type_location, cityStatus, stateStatus);
        TextView lastReportView = dialogView.findViewById(R.id.lastreport_location);
        lastReportView.setText(lastReport);

        String lastReportDetails = getResources().getString(R.string.last_report_type_time, name, timeStamp);
        TextView lastReportDetailsView = dialogView.findViewById(R.id.lastreport_details);
        lastReportDetailsView.setText(lastReportDetails);

        // Called before getCityCountMap and getStateCountMap are read, and the comparators are
        // built from the maps these return.
        complaintApp.getUserService().createTopReportsByCityState();
        HashMap<String, Integer> cityCountMap = complaintApp.getUserService().getCityCountMap();
        StatisticDialogFragment.ValueComparator cityComparator = new StatisticDialogFragment.ValueComparator(cityCountMap);
        TreeMap<String, Integer> cityCountSortMap = new TreeMap<String, Integer>(cityComparator);
        // Each key is placed by the comparator as it is inserted, so iterating the entries lists
        // the highest count first.
        cityCountSortMap.putAll(cityCountMap);

        String cityUpdate = "";
        if (cityCountSortMap.size() > 0) {
            for (Map.Entry<String, Integer> cityCounter : cityCountSortMap.entrySet()) {
                // A city with 5 complaints adds "Delhi(<font color=#00994C>5</font>), " to the
                // string, so every entry ends with the separator trimmed below.
                cityUpdate += cityCounter.getKey() + "(" + getColoredSpanned(cityCounter.getValue().toString()) + "), ";
            }
        }

        // drop the trailing ", " separator, if any
        String citiesText = cityUpdate.length() >= 2 ? cityUpdate.substring(0, cityUpdate.length() - 2) : cityUpdate;
        TextView cityTopReports = dialogView.findViewById(R.id.cities_text);
        // fromHtml turns the font tags into colored spans; plain setText would show the tags as
        // literal text.
        cityTopReports.setText(Html.fromHtml(citiesText));

        HashMap<String, Integer> stateCountMap = complaintApp.getUserService().getStateCountMap();
        StatisticDialogFragment.ValueComparator stateComparator = new StatisticDialogFragment.ValueComparator(stateCountMap);
        TreeMap<String, Integer> stateCountSortMap = new TreeMap<String, Integer>(stateComparator);

        stateCountSortMap.putAll(stateCountMap);
        String stateUpdate = "";
        if (stateCountSortMap.size() > 0) {
            for (Map.Entry<String, Integer> stateCounter : stateCountSortMap.entrySet()) {
                stateUpdate += stateCounter.getKey() + "(" + getColoredSpanned(stateCounter.getValue().toString()) + "), ";
            }
        }
        // Same trim as for cities; an empty state map leaves an empty string and skips the
        // substring.
        String stateText = stateUpdate.length() >= 2 ? stateUpdate.substring(0, stateUpdate.length() - 2) : stateUpdate;
        TextView stateTopReports = dialogView.findViewById(R.id.states_text);
        stateTopReports.setText(Html.fromHtml(stateText));

        final ScrollView scrollView = dialogView.findViewById(R.id.listscrollview);
        // Starts the list scrolled to the top.
        scrollView.smoothScrollTo(0, 0);

        // Create the AlertDialog object and return it
        return builder.create();

    }

    public static StatisticDialogFragment newInstance() {
        return new StatisticDialogFragment();
    }

    // colored text displayed in city-state list
    private String getColoredSpanned(String text) {
        String color = "#00994C";
        // The color is written without quotes, which Html.fromHtml still reads as the font color.
        return "<font color=" + color + ">" + text + "</font>";
    }

    /**
     * Orders keys by their counts in base, from highest to lowest, reading base on every
     * comparison. For example, for {Pune:3, Delhi:5, Agra:3}, Delhi comes first, and Pune and Agra
     * follow in an order that depends on insertion.
     */
    class ValueComparator implements Comparator<String> {

        Map<String, Integer> base;

        public ValueComparator(Map<String, Integer> base) {
            this.base = base;
        }

        // Note: this comparator imposes orderings that are inconsistent with equals.
        public int compare(String a, String b) {
            // Never returns 0, so two names with equal counts stay as separate entries instead of
            // one replacing the other in the TreeMap.
            if (base.get(a) >= base.get(b)) {
                return -1;
            } else {
                return 1;
            } // returning 0 would merge keys
        }
    }
}
