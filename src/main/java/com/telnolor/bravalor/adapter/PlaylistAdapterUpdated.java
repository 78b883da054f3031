/*
 * Feeds a ListView with a mixed list of three row kinds: playlist items parsed from JSON strings,
 * section rows, and a header row that shows how many downloads are complete. setRows must run
 * before the list asks for a count, because getCount reads the stored list directly. getView
 * chooses a layout from the row's view type and reuses convertView when the list hands one back.
 * It then binds text and sets click handlers that write the chosen playlist into StaticClass and
 * ask the home activity to show either the podcast listing or the downloaded listing.
 */
package com.telnolor.bravalor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.bravalor.R;
import com.telnolor.bravalor.SwordNScale;
import com.telnolor.bravalor.utilities.StaticClass;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistAdapterUpdated extends BaseAdapter {
    /**
     * Rows in display order, stored by reference. The field is null until setRows runs, so any
     * adapter call made before then fails.
     */
    private List<Row> rows;

    /**
     * Does not call notifyDataSetChanged itself, so after replacing the list the caller must do
     * that for the ListView to redraw.
     */
    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Row getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes whenever rows are inserted or
        // reordered ahead of it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0, 1 and 2), so the
        // ListView keeps a separate pool of recycled views for each layout.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Section maps to 1, Header to 2, and any other Row, such as Item, to 0. getView relies on
        // these numbers both to pick the layout and to cast the row.
        if (getItem(position) instanceof Section) {
            return 1;
        } else if (getItem(position) instanceof Header) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            // A non-null convertView comes from the pool for the same view type, so it already
            // holds adapter_playlist_listing and only needs rebinding.
            if (convertView == null) {
                final LayoutInflater inflater = (LayoutInflater) parent.getContext().
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.adapter_playlist_listing, parent, false);
            }
            Item item = (Item) getItem(position);
            TextView playListName = convertView.findViewById(R.id.playListName);
            TextView playListCount = convertView.findViewById(R.id.playListCount);
            RelativeLayout mainLayout = convertView.findViewById(R.id.mainLayout);
            playListName.setText(item.playListTitle);
            String episodeText = "";
            // parseInt throws NumberFormatException when playListCount is empty or not numeric.
            // That happens when the Item's JSON failed at or before that key and the field kept
            // its "" default. A count of "1" shows "1 episode"; "3" shows "3 episodes".
            if(Integer.parseInt(item.playListCount) == 1)
                episodeText = "episode";
            else
                episodeText = "episodes";
            playListCount.setText(item.playListCount + " " + episodeText);

            // The listener is set again on every bind, so a recycled view always acts on the item
            // it currently shows.
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id and title are stored before the home activity is asked to show the
                    // podcast listing.
                    StaticClass.setChosenPlaylistId(item.playListId);
                    StaticClass.setChosenPlaylistTitle(item.playListTitle);
                    StaticClass.getHomeActivityContext().displayPodcastListing();
                }
            });
        } else if (getItemViewType(position) == 1) {
            if (convertView == null) {
                final LayoutInflater inflater = (LayoutInflater) parent.getContext().
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.row_section, parent, false);
            }
            Section section = (Section) getItem(position);
            TextView text = (TextView) convertView.findViewById(R.id.textView1);
            text.setText(section.text);
            text.setVisibility(View.GONE);
        } else if(getItemViewType(position) == 2){
            if (convertView == null) {
                final LayoutInflater inflater = (LayoutInflater) parent.getContext().
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.downloaded_episodes_header, parent, false);
            }

            // Queries the database on every bind of the header and closes the Cursor straight
            // away. Only its row count is used.
            final Cursor tempList = SwordNScale.getBravaLorRoomDatabase().getDownloadedPodcastDao().getCompletedDownloadsCount("1");
            final int downloadedCount = tempList.getCount();
            tempList.close();
            String episodeText = "";

            // A count of 1 gives "1 episode " and 0 gives "0 episodes ". The spaces around the
            // word are part of the text shown.
            if(downloadedCount == 1){
                episodeText = " episode ";
            } else {
                episodeText = " episodes ";
            }

            String downloadedEpisodesText = downloadedCount + episodeText;
            TextView downloadEpisodeCount = convertView.findViewById(R.id.downloadEpisodeCount);
            RelativeLayout rlDownloadedEpisodes = convertView.findViewById(R.id.downloadedEpisodesLayout);

            downloadEpisodeCount.setText(downloadedEpisodesText);

            rlDownloadedEpisodes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the count captured at the last bind, not a fresh query. With 0, a toast
                    // is shown instead of the downloaded listing.
                    if(downloadedCount == 0){
                        Toast.makeText(SwordNScale.getCurrentContext(), StaticClass.getHomeActivityContext().getResources().getString(R.string.no_downloads), Toast.LENGTH_SHORT).show();
                    } else  StaticClass.getHomeActivityContext().displayDownloadedPodcastListing();
                }
            });
        }
        return convertView;
    }

    /**
     * Base type for list rows. The adapter tells the subclasses apart with instanceof.
     */
    public static abstract class Row {
    }

    public static final class Section extends Row {
        public final String text;

        public Section(String text) {
            this.text = text;
        }
    }

    public static final class Header extends Row {

    }

    public static final class Item extends Row {
        String playListTitle = "";
        String playListId = "";
        public String playListCount = "";
        public String selected = "";
        public String viewType = "";

        /**
         * Reads keys in a fixed order. A JSONException at any key stops the reading and is only
         * printed, so that key and every later one keep "". For example, if "selected" is missing,
         * title, id and count are set while selected and viewType stay empty.
         */
        public Item(String jsonObject) {
            try {
                JSONObject playlistObject = new JSONObject(jsonObject);
                this.playListTitle = playlistObject.getString("playListTitle");
                this.playListId = playlistObject.getString("playListId");
                this.playListCount = playlistObject.getString("playListCount");
                this.selected = playlistObject.getString("selected");
                this.viewType = playlistObject.getString("viewType");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }
}
