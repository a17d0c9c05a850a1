/*
 * Shows the upgrades recorded as bought for the FangDieNamen game in a grid, lets the player
 * switch each one on or off, and draws a layered preview picture of the enabled ones. onCreate
 * loads the stored purchase records from shared preferences, keeps those whose id matches a
 * provider item, and builds workshopItems in provider order; the grid adapter reads that same
 * list. Each toggle goes through checkSelection, which disables the other items of a group when
 * one is enabled and then calls drawPreview; the adapter listeners then persist all flags with
 * saveBoughtItems. preview must be bound before the first checkSelection call, because every call
 * redraws it.
 */
package cyrero.huberapp.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;

import cyrero.huberapp.R;
import cyrero.huberapp.Tool.FangDieNamen.FangDieNamenShopItem;
import cyrero.huberapp.Tool.FangDieNamen.FangDieNamenUpgradeProvider;
import cyrero.huberapp.Tool.FangDieNamen.FangDieNamenUpgradeStoring;
import cyrero.huberapp.Tool.FangDieNamen.FangDieNamenWorkshopItem;

public class FangDieNamenWorkshop extends AppCompatActivity {

    ImageView preview;
    WorkshopItemAdapter adapter;
    GridView gridView;

    /**
     * Flags rebuilt from the enabled items on every drawPreview call; the int ones hold 0 for none
     * or a tier from 1 to 3 taken from the matching id, the boolean ones mark single items.
     */
    boolean upgradeKescher;
    int upgradeGlasses;
    boolean upgradeSunglasses;
    int upgradeBoots;
    boolean upgradeChain;
    int upgradeCigar;
    int upgradeGPS;
    boolean upgradeDiadem;
    int upgradeTie;

    /**
     * Both are replaced by a new 230 by 220 image on every drawPreview call rather than reused.
     */
    Bitmap bitmap;
    Canvas canvas;

    /**
     * availableItems is the full provider catalog, boughtUpgrades the persisted purchase records,
     * and workshopItems the bought subset shown in the grid, kept in catalog order.
     */
    ArrayList<FangDieNamenShopItem> availableItems;
    ArrayList<FangDieNamenUpgradeStoring> boughtUpgrades;
    ArrayList<FangDieNamenWorkshopItem> workshopItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fang_die_namen_workshop);

        preview = findViewById(R.id.fangDieNamenWorkshopPreview);

        SharedPreferences prefs = getSharedPreferences("HuberAppPrefs", MODE_PRIVATE);
        // An empty default when nothing is stored makes Gson return null, which is handled below.
        String boughtUpgradesString = prefs.getString("FangDieNamenBoughtUpgrades", "");
        // Stored JSON uses single quotes instead of double quotes
        boughtUpgradesString = boughtUpgradesString.replace("'", "\"");
        // The TypeToken keeps the element type so Gson builds FangDieNamenUpgradeStoring objects
        // instead of generic maps.
        boughtUpgrades = new Gson().fromJson(boughtUpgradesString, new TypeToken<ArrayList<FangDieNamenUpgradeStoring>>() {
        }.getType());
        if (boughtUpgrades == null) {
            boughtUpgrades = new ArrayList<>();
        }

        workshopItems = new ArrayList<>();
        availableItems = FangDieNamenUpgradeProvider.getItems();
        // Outer loop over the catalog fixes the grid order; stored ids the provider does not list
        // are skipped, and an id stored twice adds its item twice.
        for (FangDieNamenShopItem item : availableItems) {
            for (FangDieNamenUpgradeStoring purchased : boughtUpgrades) {
                if (purchased.getId().equals(item.getId())) {
                    workshopItems.add(new FangDieNamenWorkshopItem(item.getImage(), item.getId(), item.getName(), item.getPrerequisite(), item.getCost(), item.getDescription(), purchased.isEnabled()));
                    // Replays each stored flag through checkSelection, so if two items of one
                    // group were stored enabled, the one added later stays enabled; callByUser is
                    // false because gridView is still null at this point.
                    checkSelection(workshopItems.size() - 1, purchased.isEnabled(), false);
                }
            }
        }

        // Needed when nothing was bought, since checkSelection never ran and the preview would
        // otherwise stay empty.
        drawPreview();

        // The adapter gets the same list object, so flag changes made here show up the next time
        // getView builds a cell.
        adapter = new WorkshopItemAdapter(this, workshopItems);

        gridView = findViewById(R.id.fangDieNamenWorkshopGridView);

        gridView.setAdapter(adapter);
    }

    /**
     * Resets every flag before scanning, so a disabled item leaves its flag at 0 or false; within
     * a tiered group the last enabled item in list order wins, e.g. enabled boots1 followed by
     * enabled boots3 gives upgradeBoots 3.
     */
    private void drawPreview() {
        upgradeKescher = false;
        upgradeGlasses = 0;
        upgradeSunglasses = false;
        upgradeBoots = 0;
        upgradeChain = false;
        upgradeCigar = 0;
        upgradeGPS = 0;
        upgradeDiadem = false;
        upgradeTie = 0;
        for (FangDieNamenWorkshopItem item : workshopItems) {
            if (item.isEnabled() && item.getId().equals("kescher")) {
                upgradeKescher = true;
            }
            if (item.isEnabled() && item.getId().equals("glasses1")) {
                upgradeGlasses = 1;
            }
            if (item.isEnabled() && item.getId().equals("glasses2")) {
                upgradeGlasses = 2;
            }
            if (item.isEnabled() && item.getId().equals("glasses3")) {
                upgradeGlasses = 3;
            }
            if (item.isEnabled() && item.getId().equals("sunglasses")) {
                upgradeSunglasses = true;
            }
            if (item.isEnabled() && item.getId().equals("boots1")) {
                upgradeBoots = 1;
            }
            if (item.isEnabled() && item.getId().equals("boots2")) {
                upgradeBoots = 2;
            }
            if (item.isEnabled() && item.getId().equals("boots3")) {
                upgradeBoots = 3;
            }
            if (item.isEnabled() && item.getId().equals("chain")) {
                upgradeChain = true;
            }
            if (item.isEnabled() && item.getId().equals("cigar1")) {
                upgradeCigar = 1;
            }
            if (item.isEnabled() && item.getId().equals("cigar2")) {
                upgradeCigar = 2;
            }
            if (item.isEnabled() && item.getId().equals("cigar3")) {
                upgradeCigar = 3;
            }
            if (item.isEnabled() && item.getId().equals("gps1")) {
                upgradeGPS = 1;
            }
            if (item.isEnabled() && item.getId().equals("gps2")) {
                upgradeGPS = 2;
            }
            if (item.isEnabled() && item.getId().equals("gps3")) {
                upgradeGPS = 3;
            }
            if (item.isEnabled() && item.getId().equals("diadem")) {
                upgradeDiadem = true;
            }
            if (item.isEnabled() && item.getId().equals("tie1")) {
                upgradeTie = 1;
            }
            if (item.isEnabled() && item.getId().equals("tie2")) {
                upgradeTie = 2;
            }
            if (item.isEnabled() && item.getId().equals("tie3")) {
                upgradeTie = 3;
            }
        }

        // Each asset is drawn with an identity Matrix and no Paint, so it lands unscaled at the
        // top-left corner and later draws cover earlier ones.
        bitmap = Bitmap.createBitmap(230, 220, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);

        try {
            // The base figure is drawn in every case, using the second image when kescher is
            // enabled.
            if (!upgradeKescher) {
                canvas.drawBitmap(BitmapFactory.decodeStream(getAssets().open("FangDieNamen/upgradeKescher1.png")), new Matrix(), null);
            } else {
                canvas.drawBitmap(BitmapFactory.decodeStream(getAssets().open("FangDieNamen/upgradeKescher2.png")), new Matrix(), null);
            }

            // Glasses of any tier are drawn only without sunglasses, so sunglasses replace them
            // rather than sit on top.
            if (upgradeGlasses == 1 && !upgradeSunglasses) {
                canvas.drawBitmap(BitmapFactory.decodeStream(getAssets().open("FangDieNamen/upgradeGlasses1.png")), new Matrix(), null);
            }

            if (upgradeGlasses == 2 && !upgradeSunglasses) {
                canvas.drawBitmap(BitmapFactory.decodeStream(getAssets().open("FangDieNamen/upgradeGlasses2.png")), new Matrix(), null);
            }

            if (upgradeGlasses == 3 && !upgradeSunglasses) {
                canvas.drawBitmap(BitmapFactory.decodeStream(getAssets().open("FangDieNamen/upgradeGlasses3.png")), new Matrix(), null);
            }

            if (upgradeSunglasses) {
                canvas.drawBitmap(BitmapFactory.decodeStream(getAssets().open("FangDieNamen/upgradeSunglasses.png")), new Matrix(), null);
            }

            // Remaining layers stack in this order: boots, tie, chain, cigar, GPS, diadem;
            // changing the order changes which image covers which.
            if (upgradeBoots == 1) {
                canvas.drawBitmap(BitmapFactory.decodeStream(getAssets().open("FangDieNamen/upgradeBoots1.png")), new Matrix(), null);
            }

            if (upgradeBoots == 2) {
                canvas.drawBitmap(BitmapFactory.decodeStream(getAssets().open("FangDieNamen/upgradeBoots2.png")), new Matrix(), null);
            }

            if (upgradeBoots == 3) {
                canvas.drawBitmap(BitmapFactory.decodeStream(getAssets().open("FangDieNamen/upgradeBoots3.png")), new Matrix(), null);
            }

            if (upgradeTie == 1) {
                canvas.drawBitmap(BitmapFactory.decodeStream(getAssets().open("FangDieNamen/upgradeTie1.png")), new Matrix(), null);
            }

            if (upgradeTie == 2) {
                canvas.drawBitmap(BitmapFactory.decodeStream(getAssets().open("FangDieNamen/upgradeTie2.png")), new Matrix(), null);
            }

            if (upgradeTie == 3) {
                canvas.drawBitmap(BitmapFactory.decodeStream(getAssets().open("FangDieNamen/upgradeTie3.png")), new Matrix(), null);
            }

            if (upgradeChain) {
                canvas.drawBitmap(BitmapFactory.decodeStream(getAssets().open("FangDieNamen/upgradeChain.png")), new Matrix(), null);
            }

            if (upgradeCigar == 1) {
                canvas.drawBitmap(BitmapFactory.decodeStream(getAssets().open("FangDieNamen/upgradeCigar1.png")), new Matrix(), null);
            }

            if (upgradeCigar == 2) {
                canvas.drawBitmap(BitmapFactory.decodeStream(getAssets().open("FangDieNamen/upgradeCigar2.png")), new Matrix(), null);
            }

            if (upgradeCigar == 3) {
                canvas.drawBitmap(BitmapFactory.decodeStream(getAssets().open("FangDieNamen/upgradeCigar3.png")), new Matrix(), null);
            }

            if (upgradeGPS == 1) {
                canvas.drawBitmap(BitmapFactory.decodeStream(getAssets().open("FangDieNamen/upgradeGPS1.png")), new Matrix(), null);
            }

            if (upgradeGPS == 2) {
                canvas.drawBitmap(BitmapFactory.decodeStream(getAssets().open("FangDieNamen/upgradeGPS2.png")), new Matrix(), null);
            }

            if (upgradeGPS == 3) {
                canvas.drawBitmap(BitmapFactory.decodeStream(getAssets().open("FangDieNamen/upgradeGPS3.png")), new Matrix(), null);
            }

            if (upgradeDiadem) {
                canvas.drawBitmap(BitmapFactory.decodeStream(getAssets().open("FangDieNamen/upgradeDiadem.png")), new Matrix(), null);
            }

        } catch (IOException e) {
        }

        // Reached even when an asset fails to open; the exception skips all later layers, so the
        // preview then shows only the layers drawn before the failure.
        preview.setImageBitmap(bitmap);
    }

    /**
     * Copies each grid item's flag onto the stored records with the same id; records with no grid
     * item keep their stored flag and are written back as they were.
     */
    private void saveBoughtItems() {
        for (FangDieNamenWorkshopItem item : workshopItems) {
            for (FangDieNamenUpgradeStoring purchased : boughtUpgrades) {
                if (purchased.getId().equals(item.getId())) {
                    purchased.setEnabled(item.isEnabled());
                }
            }
        }
        String boughtUpgradesString = new Gson().toJson(boughtUpgrades);
        // Swaps double quotes for single ones, the inverse of the replacement done when loading in
        // onCreate.
        boughtUpgradesString = boughtUpgradesString.replace("\"", "'");
        // apply updates the in-memory preferences at once and writes to disk in the background.
        getSharedPreferences("HuberAppPrefs", MODE_PRIVATE).edit().putString("FangDieNamenBoughtUpgrades", boughtUpgradesString).apply();
    }

    /**
     * Applies a toggle of the item at pos and redraws the preview; enabling gps2, for example,
     * uses the prefix gps and clears gps1 and gps3, while a single item such as chain has the
     * prefix chai and matches only itself. Every id must be non-empty, or substring throws.
     */
    private void checkSelection(int pos, boolean isChecked, boolean callByUser) {
        if (isChecked) {
            // Items of one group share their ID except for the last character; only one of them may be enabled
            String itemID = workshopItems.get(pos).getId().substring(0, workshopItems.get(pos).getId().length() - 1);
            for (FangDieNamenWorkshopItem otherItem : workshopItems) {
                if (otherItem.getId().substring(0, otherItem.getId().length() - 1).equals(itemID)) {
                    otherItem.setEnabled(false);
                }
            }
            // Needed after the loop, because the loop also cleared the chosen item itself.
            workshopItems.get(pos).setEnabled(true);
            // Only user calls touch the grid, so the visible checkboxes of the group are set to
            // match the new flags.
            if (callByUser) {
                int shown = 0;
                for (FangDieNamenWorkshopItem otherItem : workshopItems) {
                    if (otherItem.getId().substring(0, otherItem.getId().length() - 1).equals(itemID)) {
                        // Grid children are indexed from the first visible cell: with first
                        // visible position 4, item 6 is child 2; cells off screen give null and
                        // are rebuilt from the flags by getView when scrolled back in.
                        View child = gridView.getChildAt(shown - gridView.getFirstVisiblePosition());
                        if (child != null) {
                            CheckBox box = child.findViewById(R.id.fangDienamenWorkshopItemCheckbox);
                            // When a box's state changes, setChecked fires that box's listener,
                            // which runs checkSelection with false for it and saves the flags.
                            box.setChecked(otherItem.isEnabled());
                        }
                    }
                    // Counts every item, not only group members, so it stays equal to the adapter
                    // position.
                    shown++;
                }
            }
        } else {
            // Disabling touches only this item; no other group member is changed.
            workshopItems.get(pos).setEnabled(false);
        }
        drawPreview();
    }

    /**
     * Builds one grid cell per workshop item; getCount reads the outer workshopItems directly, the
     * same list passed in as items, and cells look up their item by position since getItem and
     * getItemId carry no data.
     */
    class WorkshopItemAdapter extends BaseAdapter {

        private ArrayList<FangDieNamenWorkshopItem> items;

        private LayoutInflater inflater;

        WorkshopItemAdapter(Context context, ArrayList<FangDieNamenWorkshopItem> items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return FangDieNamenWorkshop.this.workshopItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is not reused, so each cell
            // starts with no listeners attached.
            View v = inflater.inflate(R.layout.fang_die_namen_workshop_item, null);
            if (v == null) {
                v = getLayoutInflater().inflate(R.layout.fang_die_namen_workshop_item, parent, false);
            }

            final FangDieNamenWorkshopItem item = FangDieNamenWorkshop.this.workshopItems.get(position);

            TextView text = v.findViewById(R.id.fangDieNamenWorkshopItemName);
            text.setText(item.getName());

            Button info = v.findViewById(R.id.fangDieNamenWorkshopItemInfo);
            info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The positive button's empty handler only closes the dialog, as AlertDialog
                    // buttons dismiss it by default.
                    new AlertDialog.Builder(FangDieNamenWorkshop.this)
                            .setTitle(item.getName())
                            .setMessage(item.getDescription())
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }
            });

            final CheckBox box = v.findViewById(R.id.fangDienamenWorkshopItemCheckbox);
            // Set before the listener is attached, so restoring the stored state does not run
            // checkSelection or a save.
            box.setChecked(item.isEnabled());
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // checkSelection runs first to apply the group rule and redraw the preview;
                    // the flag is then set once more and all flags are saved.
                    checkSelection(position, isChecked, true);
                    item.setEnabled(isChecked);
                    saveBoughtItems();
                }
            });

            ImageView image = v.findViewById(R.id.fangDieNamenWorkshopItemImage);
            image.setImageResource(item.getImage());

            // Tapping the image flips the flag; when the box showed the old state, setChecked
            // fires the box listener, which routes the change through checkSelection, and
            // saveBoughtItems runs again after it.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.isEnabled()) {
                        item.setEnabled(false);
                    } else {
                        item.setEnabled(true);
                    }
                    box.setChecked(item.isEnabled());
                    saveBoughtItems();
                }
            });
            return v;
        }
    }
}
