// Stand-in for the AMap SDK (com.amap.api): geocoding from a small shipped place list. A name search returns the
// places whose name or address contains the text (else those whose name the text contains), narrowed by the
// query's city; a point gets the nearest place. Answers come through the listener on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Answers only from the fixed PLACES list and makes no network request, unlike AMap's
 * GeocodeSearch, which asks the AMap web service; a name that matches no row still reports code
 * 1000, with an empty address list.
 */
public class GeocodeSearch {
    public static final String GPS = "gps";
    /** Result code of an answered search (an empty list when nothing matched). */
    static final int SUCCESS = 1000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    /** Name, city, address, latitude, longitude. */
    private static final String[][] PLACES = {
            {"北京市", "北京市", "北京市东城区正义路2号", "39.904989", "116.405285"},
            {"天安门", "北京市", "北京市东城区东长安街天安门", "39.908823", "116.397470"},
            {"颐和园", "北京市", "北京市海淀区新建宫门路19号颐和园", "39.999982", "116.275461"},
            {"北京西站", "北京市", "北京市丰台区莲花池东路118号北京西站", "39.894914", "116.321592"},
            {"上海市", "上海市", "上海市黄浦区人民大道200号", "31.231706", "121.472644"},
            {"东方明珠", "上海市", "上海市浦东新区世纪大道1号东方明珠", "31.239703", "121.499718"},
            {"外滩", "上海市", "上海市黄浦区中山东一路外滩", "31.240014", "121.490317"},
            {"广州市", "广州市", "广东省广州市越秀区府前路1号", "23.125178", "113.280637"},
            {"广州塔", "广州市", "广东省广州市海珠区阅江西路222号广州塔", "23.106414", "113.324553"},
            {"深圳市", "深圳市", "广东省深圳市福田区福中三路市民中心", "22.547000", "114.085947"},
            {"深圳湾公园", "深圳市", "广东省深圳市南山区滨海大道深圳湾公园", "22.506900", "113.958300"},
            {"杭州市", "杭州市", "浙江省杭州市上城区解放东路18号", "30.287459", "120.153576"},
            {"西湖", "杭州市", "浙江省杭州市西湖区龙井路西湖", "30.243100", "120.150700"},
            {"南京市", "南京市", "江苏省南京市秦淮区北京东路41号", "32.041544", "118.767413"},
            {"夫子庙", "南京市", "江苏省南京市秦淮区贡院街夫子庙", "32.020500", "118.788400"},
            {"成都市", "成都市", "四川省成都市高新区锦城大道366号", "30.659462", "104.065735"},
            {"宽窄巷子", "成都市", "四川省成都市青羊区长顺上街宽窄巷子", "30.670000", "104.053600"},
            {"黄鹤楼", "武汉市", "湖北省武汉市武昌区蛇山西山坡特1号黄鹤楼", "30.544700", "114.302000"},
            {"西安钟楼", "西安市", "陕西省西安市莲湖区东大街钟楼", "34.261200", "108.947000"},
    };

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        final String text = query.locationName == null ? "" : query.locationName.trim();
        final String city = query.city == null ? "" : query.city.trim();
        List<String[]> found = new ArrayList<String[]>();
        for (String[] place : PLACES) {
            if (!text.isEmpty() && (place[0].contains(text) || place[2].contains(text)) && inCity(place, city)) found.add(place);
        }
        if (found.isEmpty()) {
            for (String[] place : PLACES) {
                if (!text.isEmpty() && text.contains(place[0]) && inCity(place, city)) found.add(place);
            }
            Collections.sort(found, new Comparator<String[]>() { // the longest (most precise) name first
                public int compare(String[] a, String[] b) {
                    return b[0].length() - a[0].length();
                }
            });
        }
        final List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();
        for (String[] place : found) addresses.add(new GeocodeAddress(pointOf(place)));
        main.post(() -> {
            if (listener != null) listener.onGeocodeSearched(new GeocodeResult(addresses), SUCCESS);
        });
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        LatLng at = new LatLng(query.point.getLatitude(), query.point.getLongitude());
        String[] nearest = null;
        float best = Float.MAX_VALUE;
        for (String[] place : PLACES) {
            LatLonPoint p = pointOf(place);
            float d = AMapUtils.calculateLineDistance(at, new LatLng(p.getLatitude(), p.getLongitude()));
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        // Unlike the service, which builds an address for the point itself, this returns the
        // address of the nearest listed place, with a suffix added when that place is farther than
        // query.radius metres away.
        final String address = best <= query.radius ? nearest[2] : nearest[2] + "附近";
        main.post(() -> {
            if (listener != null) listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(address)), SUCCESS);
        });
    }

    private static boolean inCity(String[] place, String city) {
        return city.isEmpty() || place[1].startsWith(city) || city.startsWith(place[1]);
    }

    private static LatLonPoint pointOf(String[] place) {
        return new LatLonPoint(Double.parseDouble(place[3]), Double.parseDouble(place[4]));
    }
}
