// Stand-in for citypicker (me.leefeng): receives the picked region as "province city area".
package me.leefeng.citypicker;

public interface CityPickerListener {
    void getCity(String name);
}
