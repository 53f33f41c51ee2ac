/*
 * Empty subclass of JPush's JCommonService; all its behaviour comes from the SDK base class.
 */
package com.velnedor.car.notify;

import cn.jpush.android.service.JCommonService;

public final class JPushCommonService extends JCommonService {

}
