/*
 * Shop where the player spends gulden on upgrades for the name game. Bought upgrades are a JSON
 * list of FangDieNamenUpgradeStoring kept in shared preferences, while the catalog comes from
 * FangDieNamenUpgradeProvider. checkShopItems filters that catalog into displayedShopItems, the
 * list the adapter shows: not yet bought, and either free of prerequisites, gated by gems, or
 * unlocked by an upgrade already bought. Each row's button buys its item. The purchase is saved,
 * the list is filtered again, and then the gulden, the visible counter and the stats are updated.
 * The diadem is a special item that also needs ten teleport stones (gems).
 */
package cyrero.huberapp.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import cyrero.huberapp.R;
import cyrero.huberapp.Tool.FangDieNamen.FangDieNamenShopItem;
import cyrero.huberapp.Tool.FangDieNamen.FangDieNamenUpgradeProvider;
import cyrero.huberapp.Tool.FangDieNamen.FangDieNamenUpgradeStoring;
import cyrero.huberapp.Tool.Stats.Stats;

public class FangDieNamenShop extends AppCompatActivity {
    SharedPreferences prefs;
    /**
     * In-memory copy of the stored purchases; every purchase appends here and then rewrites the
     * whole list to preferences.
     */
    ArrayList<FangDieNamenUpgradeStoring> boughtUpgrades;
    TextView textViewGulden, textViewGems;
    ListView listView;
    ShopItemAdapter adapter;
    /**
     * guldenCount is a cached copy of the stored balance and is written back after each purchase;
     * gemCount is only read here.
     */
    int guldenCount, gemCount;
    ArrayList<FangDieNamenShopItem> availableShopItems, displayedShopItems; //display: manche davon erst nach Gems
    /**
     * Set in onCreate and used only to decide whether the gem counter is shown.
     */
    boolean hasDiadem;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fang_die_namen_shop);

        prefs = getSharedPreferences("HuberAppPrefs", Context.MODE_PRIVATE);
        // Stored with single quotes instead of double quotes, so they are swapped back before
        // parsing.
        String boughtUpgradesString = prefs.getString("FangDieNamenBoughtUpgrades", "").replace("'", "\"");
        boughtUpgrades = new Gson().fromJson(boughtUpgradesString, new TypeToken<ArrayList<FangDieNamenUpgradeStoring>>(){}.getType());
        if (boughtUpgrades == null) { //kein json gefunden, ArrayList initialisieren.
            boughtUpgrades = new ArrayList<>();
        }

        guldenCount = prefs.getInt("FangDieNamenGulden", 0);
        textViewGulden = findViewById(R.id.fangDieNamenShopGuldenText);
        setGuldenText();

        availableShopItems = FangDieNamenUpgradeProvider.getItems();
        displayedShopItems = new ArrayList<>();
        gemCount = prefs.getInt("FangDieNamenGems", 0);

        for (FangDieNamenUpgradeStoring shopItem : boughtUpgrades) { //hat man das Diadem?
            if (shopItem.getId().equals("diadem")) {
                hasDiadem = true;
            }
        }

        listView = findViewById(R.id.fangDieNamenShopListView);

        // The gem counter appears only while the player holds gems and has no diadem yet. The
        // list's top margin is shifted so it lines up under the counter.
        if (gemCount > 0 && !hasDiadem) {
            textViewGems = findViewById(R.id.fangDieNamenShopGemsText);
            String gemString = "Teleportsteine: " + gemCount + " / 10";
            textViewGems.setText(gemString);
            ((ViewGroup.MarginLayoutParams) listView.getLayoutParams()).topMargin = -50; //show Gems, shift ListView up
        }

        // The adapter gets the same list object that checkShopItems clears and refills, so
        // notifyDataSetChanged is enough to redraw after a purchase.
        adapter = new ShopItemAdapter(this, displayedShopItems);
        listView.setAdapter(adapter);
        checkShopItems();
    }

    private void removeDiademText() {
        textViewGems.setText("");
    }

    /**
     * Rebuilds displayedShopItems from the catalog. Each item is checked against the bought list,
     * then shown if its prerequisite is "none", if it is gem-gated while gems are held and no
     * diadem has been found, or if its prerequisite id matches a bought upgrade. Because this runs
     * again after each purchase, a bought item disappears and items that depend on it appear at
     * once.
     */
    private void checkShopItems() {
        displayedShopItems.clear();

        // Local flag, separate from the field, set while scanning the bought list during this
        // pass.
        boolean hasDiadem = false;

        for (FangDieNamenShopItem currentShopItem : availableShopItems) {
            boolean alreadyBought = false;
            for (FangDieNamenUpgradeStoring shopItem : boughtUpgrades) {
                if (shopItem.getId().equals("diadem")) {
                    hasDiadem = true;
                }

                // Matching ids mark the catalog item as owned, and the scan stops at the first
                // match.
                if (currentShopItem.getId().equals(shopItem.getId())) {
                    alreadyBought = true;
                    break;
                }
            }

            if (!alreadyBought) {
                if (currentShopItem.getPrerequisite().equals("gem") && gemCount > 0 && !hasDiadem) {
                    displayedShopItems.add(currentShopItem);
                }
                // continue skips the prerequisite scan below, so an item with no prerequisite is
                // added only once here.
                if (currentShopItem.getPrerequisite().equals("none")) {
                    displayedShopItems.add(currentShopItem);
                    continue;
                }
                // sichtbar, sobald die Voraussetzung gekauft wurde
                for (FangDieNamenUpgradeStoring boughtItem : boughtUpgrades) {
                    if (currentShopItem.getPrerequisite().equals(boughtItem.getId())) {
                        displayedShopItems.add(currentShopItem);
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();

        // Once everything is bought or hidden, a message fills the otherwise empty screen.
        if (displayedShopItems.size() == 0) {
            String text = "Du hast den Shop restlos leergeräumt. Es gibt hier leider nichts mehr zum kaufen für dich.";
            ((TextView)findViewById(R.id.fangDieNamenShopEmptyText)).setText(text);
        }
    }

    private void saveBoughtItems() {
        // Double quotes become single quotes before storing, matching the format read back in
        // onCreate.
        String upgradesString = new Gson().toJson(boughtUpgrades).replace("\"", "'");
        prefs.edit().putString("FangDieNamenBoughtUpgrades", upgradesString).apply();
    }

    private void setGuldenText() {
        String guldenString = "Gulden: " + guldenCount;
        textViewGulden.setText(guldenString);
    }

    /**
     * Builds one shop row per displayed item. Each row has an image, a name, a description and a
     * buy button whose click handler captures that row's item.
     */
    class ShopItemAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<FangDieNamenShopItem> shopItems;

        ShopItemAdapter(Context ctx, ArrayList<FangDieNamenShopItem> shopItems_) {
            shopItems = shopItems_;
            inflater = LayoutInflater.from(ctx);
        }

        public int getCount() {
            // Counts the outer displayedShopItems, the same list passed to the constructor as
            // shopItems.
            return displayedShopItems.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View view, ViewGroup parent) {
            // A fresh row is inflated for every call, and the recycled view argument is not used.
            View v = inflater.inflate(R.layout.fang_die_namen_shop_item, null);
            if (v == null) v = getLayoutInflater().inflate(R.layout.fang_die_namen_shop_item, parent, false);

            FangDieNamenShopItem shopItem = displayedShopItems.get(position);
            ImageView imageView = v.findViewById(R.id.fangDieNamenShopItemImage);
            imageView.setImageResource(shopItem.getImage());

            TextView textView = v.findViewById(R.id.fangDieNamenShopItemName);
            textView.setText(shopItem.getName());

            textView = v.findViewById(R.id.fangDieNamenShopItemDescription);
            textView.setText(shopItem.getDescription());

            Button button = v.findViewById(R.id.fangDieNamenShopItemButton);
            String buttonText;
            // Items costing more than zero show their gulden price; any other cost shows the
            // diadem forging label.
            if (shopItem.getCost() > 0) {
                buttonText = "Für " + shopItem.getCost() + "\nGulden\n" + "kaufen";
            } else {
                buttonText = "Diadem\nschmie-\nden";
            }
            button.setText(buttonText);

            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Gulden are checked first for every item, so the diadem also needs its gulden
                    // cost covered before the gem check runs.
                    if (guldenCount >= shopItem.getCost()) { //User hat genug Geld
                        if (shopItem.getId().equals("diadem")) { //Spezialfall: Diadem
                            // Ten or more gems are required: 10 passes, 9 gives the warning toast.
                            if (gemCount > 9) { //Hat genug Gems
                                Toast.makeText(FangDieNamenShop.this, "Du hast das Magische Diadem geschmiedet!", Toast.LENGTH_LONG).show();
                                boughtUpgrades.add(new FangDieNamenUpgradeStoring(shopItem.getId(), true));
                                saveBoughtItems();
                                // The purchase is saved and the list re-filtered before the gulden
                                // are deducted; the deduction itself only needs guldenCount.
                                checkShopItems();
                                // With 120 gulden and a cost of 50, the balance becomes 70 and is
                                // stored under "FangDieNamenGulden".
                                guldenCount -= shopItem.getCost();
                                prefs.edit().putInt("FangDieNamenGulden", guldenCount).apply();
                                setGuldenText();
                                // Clears the gem counter, since the diadem consumes the goal it
                                // tracked.
                                removeDiademText();
                                // Spending is added both to the game's own total and to the
                                // app-wide total, then saved.
                                Stats.s.fangDieNamenGuldenSpent.count += shopItem.getCost();
                                Stats.s.guldenTotalSpent.count += shopItem.getCost();
                                Stats.save();
                            } else { //Hat nicht genug Gems
                                Toast.makeText(FangDieNamenShop.this, "Du benötigst 10 Teleportsteine zum Schmieden des Diadems!", Toast.LENGTH_LONG).show();
                                prefs.edit().putInt("FangDieNamenGulden", guldenCount).apply();
                            }
                        } else {
                            Toast.makeText(FangDieNamenShop.this, "Du hast \"" + shopItem.getName() + "\" gekauft!", Toast.LENGTH_LONG).show();
                            // Ordinary items follow the same order as the diadem: record, save,
                            // re-filter, deduct, persist and update stats.
                            boughtUpgrades.add(new FangDieNamenUpgradeStoring(shopItem.getId(), true));
                            saveBoughtItems();
                            checkShopItems();
                            guldenCount -= shopItem.getCost();
                            prefs.edit().putInt("FangDieNamenGulden", guldenCount).apply();
                            setGuldenText();

                            Stats.s.fangDieNamenGuldenSpent.count += shopItem.getCost();
                            Stats.s.guldenTotalSpent.count += shopItem.getCost();
                            Stats.save();
                        }
                    } else { //Nicht genug Geld
                        Toast.makeText(FangDieNamenShop.this, "Du hast nicht genug Gulden!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            return v;
        }
    }
}
