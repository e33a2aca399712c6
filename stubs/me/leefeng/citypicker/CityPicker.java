// Stand-in for citypicker (me.leefeng): a dialog of three spinners (province / city / area) over a small region list.
package me.leefeng.citypicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CityPicker {
    // province:city=area,area;city=...|province:...
    private static final String REGIONS = "浙江省:温州市=鹿城区,龙湾区,瓯海区,洞头区,瑞安市,乐清市;"
            + "杭州市=上城区,拱墅区,西湖区,滨江区,萧山区;宁波市=海曙区,江北区,鄞州区"
            + "|上海市:上海市=黄浦区,徐汇区,浦东新区"
            + "|江苏省:南京市=玄武区,秦淮区,鼓楼区;苏州市=姑苏区,吴中区,虎丘区"
            + "|广东省:广州市=越秀区,天河区,海珠区;深圳市=福田区,罗湖区,南山区";

    private final Activity activity;
    private final CityPickerListener listener;
    private final Map<String, Map<String, String[]>> data = new LinkedHashMap<>();
    private AlertDialog dialog;
    private Spinner province, city, area;

    public CityPicker(Activity activity, CityPickerListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Only the provinces in REGIONS are offered, unlike the library, which covers every region
        // of China from its bundled data.
        for (String p : REGIONS.split("\\|")) {
            String[] pc = p.split(":");
            Map<String, String[]> cities = new LinkedHashMap<>();
            for (String c : pc[1].split(";")) {
                String[] ca = c.split("=");
                cities.put(ca[0], ca[1].split(","));
            }
            data.put(pc[0], cities);
        }
    }

    public void show() {
        if (dialog == null) {
            LinearLayout row = new LinearLayout(activity);
            province = addSpinner(row);
            city = addSpinner(row);
            area = addSpinner(row);
            fill(province, new ArrayList<>(data.keySet()));
            fill(city, new ArrayList<>(cities().keySet()));
            fill(area, areas());
            province.setOnItemSelectedListener(new Selected() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    fill(city, new ArrayList<>(cities().keySet()));
                    fill(area, areas());
                }
            });
            city.setOnItemSelectedListener(new Selected() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    fill(area, areas());
                }
            });
            // A dialog of three spinners is shown here, where the library shows a scrolling wheel
            // picker.
            dialog = new AlertDialog.Builder(activity)
                    .setTitle("选择地区")
                    .setView(row)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            listener.getCity(province.getSelectedItem() + " " + city.getSelectedItem()
                                    + " " + area.getSelectedItem());
                        }
                    })
                    .create();
        }
        dialog.show();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private Map<String, String[]> cities() {
        return data.get(province.getSelectedItem());
    }

    private List<String> areas() {
        List<String> list = new ArrayList<>();
        String[] names = cities().get(city.getSelectedItem());
        if (names != null) {
            for (String s : names) {
                list.add(s);
            }
        }
        return list;
    }

    private Spinner addSpinner(LinearLayout row) {
        Spinner s = new Spinner(activity);
        row.addView(s, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return s;
    }

    private void fill(Spinner s, List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s.setAdapter(adapter);
    }

    private abstract static class Selected implements AdapterView.OnItemSelectedListener {
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
