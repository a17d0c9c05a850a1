/*
 * Shows the catch index as a two-column list. Each entry in baum_index.json is marked discovered
 * when its name is in the HuberAppGOHubers preference list, and each entry's image name is
 * resolved to a drawable resource id. HuberAdapter then lays out two entries per row, and any
 * undiscovered slot shows the image and description of the last entry instead of its own.
 */
package cyrero.huberapp.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import cyrero.huberapp.R;
import cyrero.huberapp.Tool.HuberAppGoHuber;
import cyrero.huberapp.Tool.JsonReader;

public class HuberAppGoIndex extends AppCompatActivity {
    RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huber_app_go_index);

        SharedPreferences prefs = getSharedPreferences("HuberAppPrefs", MODE_PRIVATE);
        // Null when nothing has been stored yet; the empty list then leaves every entry
        // undiscovered.
        ArrayList<String> foundHubers = new Gson().fromJson(prefs.getString("HuberAppGOHubers", null),
                new TypeToken<ArrayList<String>>() {
        }.getType());
        if (foundHubers == null) {
            foundHubers = new ArrayList<>();
        }
        ArrayList<HuberAppGoHuber> availableHubers = new Gson().fromJson(JsonReader.readJson(this, "baum_index.json"),
                new TypeToken<ArrayList<HuberAppGoHuber>>() {
        }.getType());
        // Matching is by exact name; duplicate names in the stored list just set the flag again.
        for (HuberAppGoHuber a: availableHubers) {
            for (String fh:foundHubers) {
                if (fh.equals(a.getName())) {
                    a.setDiscovered(true);
                }
            }
            // getIdentifier returns 0 when no drawable has that name.
            a.setImgId(getResources().getIdentifier(a.getImage(), "drawable", getPackageName()));
        }




        recyclerView = findViewById(R.id.huberAppGoIndexRecyclerView);
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        HuberAdapter huberAdapter = new HuberAdapter(availableHubers);
        recyclerView.setAdapter(huberAdapter);
    }


    /**
     * Binds pairs of entries to rows: row n shows entries 2n and 2n+1.
     */
    public class HuberAdapter extends RecyclerView.Adapter<HuberAdapter.MyViewHolder> {
        private ArrayList<HuberAppGoHuber> mDataset;

        HuberAdapter(ArrayList<HuberAppGoHuber> myDataset) {
            mDataset = myDataset;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_huberapp_go_row, parent, false);
            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Undiscovered entries show the last entry's image and text; both columns use this
            // same fallback.
            if (mDataset.get(position * 2).isDiscovered()) {
                holder.imgViewLeft.setImageResource(mDataset.get(position * 2).getImgId());
                holder.textLeft.setText(mDataset.get(position * 2).getDsc());
            }
            else {
                holder.imgViewLeft.setImageResource(mDataset.get(mDataset.size()-1).getImgId());
                holder.textLeft.setText(mDataset.get(mDataset.size()-1).getDsc());
            }
            if (mDataset.get(position * 2 + 1).isDiscovered()) {
                holder.imgViewRight.setImageResource(mDataset.get(position * 2 + 1).getImgId());
                holder.textRight.setText(mDataset.get(position * 2 + 1).getDsc());
            }
            else {
                holder.imgViewRight.setImageResource(mDataset.get(mDataset.size()-1).getImgId());
                holder.textRight.setText(mDataset.get(mDataset.size()-1).getDsc());
            }
        }

        @Override
        public int getItemCount() {
            // The last entry is the fallback and is not listed; with 11 entries this gives
            // (11-1)/2 = 5 rows covering indices 0 to 9, and integer division drops a leftover
            // single entry.
            return ( mDataset.size()-1) / 2;
        }


        /**
         * Holds the image and text views for the left and right entries of one row.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imgViewLeft;
            ImageView imgViewRight;
            TextView textLeft;
            TextView textRight;

            MyViewHolder(View itemView) {
                super(itemView);
                imgViewLeft = itemView.findViewById(R.id.huberAppGoRowImageLeft);
                imgViewRight = itemView.findViewById(R.id.huberAppGoRowImageRight);
                textLeft = itemView.findViewById(R.id.huberAppGoRowTextLeft);
                textRight = itemView.findViewById(R.id.huberAppGoRowTextRight);
            }
        }

    }
}
