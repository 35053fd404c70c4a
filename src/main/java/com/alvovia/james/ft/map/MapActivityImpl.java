/*
 * Concrete MapActivity whose four hooks all do nothing: no enterprise is ever reported as
 * collected, and the video, collect and detail clicks ignore their arguments.
 */
package com.alvovia.james.ft.map;

import android.widget.LinearLayout;

import com.baidu.mapapi.map.MapView;

public class MapActivityImpl extends MapActivity {
    @Override
    public boolean isCollectionEnterprise(String enterpriseId, String enterpriseName) {
        // Always false, whatever the id or name.
        return false;
    }
    
    @Override
    public void onClickVideo(String enterpriseId, String enterpriseName) {
        
    }
    
    @Override
    public void onClickCollect(String enterpriseId, String enterpriseName, OnCollectResultListener onCollectResultListener) {
        
    }
    
    @Override
    public void onClickEnterpriseDetail(String enterpriseId, String enterpriseName, MapView mMapView,
                                        LinearLayout llSampleEnterpriseInfo) {
        
    }
}
