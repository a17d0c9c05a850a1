/*
 * Screen that lists every stored statistic counter and appends two summary rows: the sum of all
 * counts and their standard deviation. The summary is computed from the list returned by Stats.s
 * before the extra rows are added. A private adapter renders each row as a name and a value.
 */
package cyrero.huberapp.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import cyrero.huberapp.R;
import cyrero.huberapp.Tool.Stats.Stat;
import cyrero.huberapp.Tool.Stats.Stats;

public class StatsDisplay extends AppCompatActivity {
    private ArrayList<Stat> stats;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);
        stats = Stats.s.getStats();
        // The sum and mean cover only the stored counters; counts 2 and 4 give sum 6 and mean 3.
        int gesamt = 0;
        for (Stat stat : stats)
            gesamt += stat.count;
        Stat sum = new Stat("Summe");
        sum.count = gesamt;
        double avg =  gesamt/(double)stats.size();
        double standardAbweichung = 0;
        // Population standard deviation, dividing by n: for 2 and 4 the squared deviations 1 and 1
        // average to 1, so the result is 1.
        for (int i=0; i<stats.size(); i++)
            standardAbweichung += Math.pow(stats.get(i).count - avg, 2);
        standardAbweichung /= stats.size();
        standardAbweichung = Math.sqrt(standardAbweichung);
        // The summary rows are added only after the calculation so they don't feed into it.
        stats.add(sum);
        Stat abweichung = new Stat("Standardabweichung");
        abweichung.countDouble = standardAbweichung;
        stats.add(abweichung);

        StatsAdapter statsAdapter = new StatsAdapter();
        ListView listView = findViewById(R.id.statsListView);
        listView.setAdapter(statsAdapter);
    }

    private class StatsAdapter extends ArrayAdapter<Stat> {
        private StatsAdapter() {
            super(StatsDisplay.this, R.layout.activity_stats, stats);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses a recycled row view when one is given.
            if (view == null)
                view = getLayoutInflater().inflate(R.layout.layout_stat, parent, false);
            Stat currentStat = stats.get(position);
            TextView stat = view.findViewById(R.id.statRowName);

            // A negative countDouble shows the integer count; otherwise the double is rounded to
            // five decimals, e.g. 1.234567 becomes 1.23457.
            if (currentStat.countDouble < 0.0)
                stat.setText(currentStat.text+": "+currentStat.count);
            else
                stat.setText(currentStat.text+": "+(Math.round(currentStat.countDouble*100000)/100000.0));
            return view;
        }
    }
}
