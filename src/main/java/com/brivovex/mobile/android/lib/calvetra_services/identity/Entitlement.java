package com.brivovex.mobile.android.lib.calvetra_services.identity;

/**
 * Model representation of an entitlement JSON string
 *
 */ 
public class Entitlement {
    
    /**
     * Plain mutable holder. Neither the constructor nor the setters check for null, so both fields
     * may be null.
     */
    private String entitlementId;
    private String entitlementName;

    /**
     * Default constructor
     * 
     * @param entitlementId: Entitlement ID
     * @param entitlementName: Entitlement name
     */
	public Entitlement(String entitlementId,String entitlementName){
		this.entitlementId = entitlementId;
		this.entitlementName = entitlementName;
	}
	
	public String getEntitlementId(){
		return this.entitlementId;
	}
	
	public String getEntitlementName(){
		return this.entitlementName;
	}
	
    public void setEntitlementId(String entitlementId){
        this.entitlementId = entitlementId;
    }
    
    public void setEntitlementName(String entitlementName){
        this.entitlementName = entitlementName;
    }
}
