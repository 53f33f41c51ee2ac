package com.velnedor.car.entity

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.velnedor.car.sdk.SharedPreferenceUtils

class ConfigBean {

    companion object {
        /**
         * Reads the string saved under "configStr", which defaults to empty. Returns null when
         * StringUtils.isEmpty(config) is true; otherwise returns the result of GsonUtils.fromJson.
         */
        fun getConfig(context: Context): ConfigBean? {
            val config = SharedPreferenceUtils.getPreference(context, "configStr", "") as String
            if (!StringUtils.isEmpty(config)) {
               return GsonUtils.fromJson(config,ConfigBean::class.java);
            }
            return null;
        }

        fun saveConfig(context: Context, configStr: String) {
            SharedPreferenceUtils.putPreference(context, "configStr", configStr);
        }
    }

    /**
     * The setters are private, so these cannot be set from outside the class. All values default
     * to 0.
     */
    var oilSpeed: Int = 0
       private set

    var collectTime: Int = 0
        private set

    var reportTime: Int = 0
        private set

    var oilStationDistance: Int = 0
        private set
}
