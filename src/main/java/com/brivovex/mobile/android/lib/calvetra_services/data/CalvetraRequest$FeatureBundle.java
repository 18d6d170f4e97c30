package com.brivovex.mobile.android.lib.calvetra_services.data;

import com.brivovex.mobile.android.lib.calvetra_services.identity.Entitlement;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Feature;

import java.util.List;

public class CalvetraRequest$FeatureBundle {

	public List<Entitlement>entitlementList;
	public List<Feature>_featureList;
	public String _featureSessionKey;
	final CalvetraRequest request;
	
	public CalvetraRequest$FeatureBundle(CalvetraRequest request) {
		this.request = request;
	}

	public List<Entitlement> getEntitlementList() {
		return entitlementList;
	}

	public List<Feature> getFeatureList() {
		return _featureList;
	}

	public String getFeatureSessionKey() {
		return _featureSessionKey;
	}

	public void setEntitlementList(List<Entitlement> entitlementList) {
		this.entitlementList = entitlementList;
	}

	public void setFeatureList(List<Feature> _featureList) {
		this._featureList = _featureList;
	}

	public void setFeatureSessionKey(String _featureSessionKey) {
		this._featureSessionKey = _featureSessionKey;
	}

}
