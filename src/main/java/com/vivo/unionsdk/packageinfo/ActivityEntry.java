package com.vivo.unionsdk.packageinfo;

import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;

/**
 * activity标签详细信息
 * 
 */
public class ActivityEntry extends ComponentInfo {

    private ArrayList<IntentFilter> intentFilters = new ArrayList<IntentFilter>();
    
    private int theme; // theme 是activity中的一个属性

    /**
     * <p>Constructor from super.</p>
     * 
     * @param name 名称
     */
    public ActivityEntry(String name) {
        super(name);
    }
    
    /**
     * <p>Sets theme.</p>
     * 
     * @param theme 主题id
     */
    public void setTheme(int theme) {
        this.theme = theme;
    }
    
    /**
     * <p>Gets intent filters.</p>
     * 
     * @see IntentFilter
     * 
     * @return 该activity的所有intent filter
     */
    public ArrayList<IntentFilter> getIntentFilters() {
        return intentFilters;
    }

    /**
     * <p>Gets theme.</p>
     * 
     * @see android.content.pm.ActivityInfo#theme
     * 
     * @return 主题id
     */
    public int getTheme() {
        return theme;
    }

    @Override
    public String toString() {
        return HexDecryptUtils.decrypt(new byte[] {}, 170) + getName() +
                HexDecryptUtils.decrypt(new byte[] {}, 194) + intentFilters + Base64DecryptUtils
                .decrypt(new byte[] {}, 243);
    }

    /**
     * 添加一个intent-filter对象.
     * 
     * @see IntentFilter
     * 
     * @param intentFilter
     *            activity中的某个intent-filter标签
     */
    public void addIntentFilter(IntentFilter intentFilter) {
        if (intentFilter != null) {
            intentFilters.add(intentFilter);
        }
    }
    
}
