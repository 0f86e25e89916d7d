/*
 * Connects the game's IAP layer (IAPManager) to the GameStick database service. It reads the
 * product ids from IAPManager, keeps one ownership counter per id in private SharedPreferences,
 * fetches the purchasable items and their prices from the service, and turns service callbacks
 * into IAPManager.PurchaseResponse codes: 1 for a failed purchase, 2 for a bought or owned
 * product, 3 for a product that is not owned, and 5 for an unavailable one. Initialize must run
 * first, because it stores the activity, creates the service proxy and loads the saved counters.
 * InitProductInfos then requests the item list that GetPricingInfo, IsProductAvailable and
 * MakeRequestPurchase read, and restoreDatabase rebuilds the counters from the server or from the
 * saved values.
 */
package com.zenlelor.iap;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenlelor.iap.IAPManager.IAPProductData;
import com.playjam.gamestick.databaseinterfaceservice.Achievements;
import com.playjam.gamestick.databaseinterfaceservice.AppItems;
import com.playjam.gamestick.databaseinterfaceservice.AppItems.AppItem;
import com.playjam.gamestick.databaseinterfaceservice.DatabaseInterfaceService;
import com.playjam.gamestick.databaseinterfaceservice.DatabaseInterfaceService.IJavaDatabaseInterfaceResponse;
import com.playjam.gamestick.databaseinterfaceservice.DatabaseInterfaceService.Request;
import com.playjam.gamestick.databaseinterfaceservice.LeaderboardData;
import com.playjam.gamestick.downloadservice.DownloadService.IDownloadResponse;

import java.io.InputStream;
import java.util.Vector;

/**
 * Receives both database and download callbacks from the GameStick services. Only the in-app
 * purchase responses and the request-failure callback change any state.
 */
public class GamestickIAPActivity implements IDownloadResponse, IJavaDatabaseInterfaceResponse {
    /* Tag for debug Messages */
    private static final String DEBUG_TAG       = "GamestickIAPActivity";

    
    /**
     * Name of the private preferences file. Each product id is a key whose int value is that
     * product's ownership counter.
     */
    private static final String IAP_GAMESTICK_PREFS = "IAP_GAMESTICK";
    
    
    /**
     * Items offered by the service, set by InAppPurchase_GetItemsForPurchase_Response. While it is
     * null, GetPricingInfo does nothing and IsProductAvailable returns false.
     */
    private Vector<AppItem> m_itemsList = null;
    
    // Prices of IAPs
    private String[] m_pIAPPrices = null;
	// IAP product ids
	private String m_pIAPIids[] = null;
	
    // IAPs state
    private int m_pProducstState[] = null;
	
    /**
     * Set by Initialize and cleared by CleanUp. String lookups and preference access go through
     * it, so they depend on Initialize having run and CleanUp not having run yet.
     */
    private Activity m_MainActivity = null;
    private DatabaseInterfaceService m_databaseService = null;
    
    public void Initialize( Activity activity )
    {
    	if( AppConfig.isDebugEnabled() )
    		Log.d( DEBUG_TAG, "GamestickIAPActivity/ Initialize()" );
    	
    	m_MainActivity = activity;
    	// IAPManager is initialised with the activity before its product list is read below.
    	IAPManager.init( activity );
        
        // Create gamestick iap/statistics service proxy
        m_databaseService = new DatabaseInterfaceService( m_MainActivity, this );
    	
        // First we need to import Iap IDs
        m_pIAPIids = IAPManager.getIAPList();
        
        // With no product ids, the market is disabled and no counters are loaded, so
        // m_pProducstState stays null and checkProductsState only logs.
        if( m_pIAPIids == null )
        {
        	AppConfig.s_bDisableMarket = true;
        }
        else
        {
        	// LoadPrefs sizes the counter array from m_pIAPIids, so it must run after the ids are
        	// fetched.
        	LoadPrefs();
        }
    }
    
    /**
     * Drops the references taken in Initialize and LoadPrefs. m_itemsList is left as it is.
     */
    public void CleanUp()
    {
		m_MainActivity = null;
        m_databaseService = null;
        m_pIAPPrices = null;
        m_pIAPIids = null;
        m_pProducstState = null;
    }
    
    /**
     * Fills each product's title, description and price from string resources named reduced_id +
     * "_title", "_description" and "_price". For example, reduced_id "gold" looks up "gold_title".
     * An identifier of 0 means the resource is missing, and that field keeps its previous value.
     */
    public void InitProductInfos()
    {
        // Each array has one slot per product and is filled from index 0 in product order.
        String[] skus           = new String[IAPManager.getProducts().size()];
        String[] reducedSkus    = new String[IAPManager.getProducts().size()];
        String[] titles         = new String[IAPManager.getProducts().size()];
        String[] descriptions   = new String[IAPManager.getProducts().size()];
        String[] prices         = new String[IAPManager.getProducts().size()];

        int currentProduct = 0;
        boolean all_ok = true;
        for( IAPProductData product : IAPManager.getProducts() )
        {
            int id = IAPManager.getIdentifier( product.reduced_id + "_" + "title", "string" );
            if( id == 0 )
            {
                Log.e( DEBUG_TAG, "String " + product.reduced_id + "_title not found. Make sure you added strings_iap _products.xml in res/values folder" );
            }
            else product.title = m_MainActivity.getString( id );

            id = IAPManager.getIdentifier( product.reduced_id + "_" + "description", "string" );
            if( id == 0 )
            {
                Log.e( DEBUG_TAG, "String " + product.reduced_id + "_description not found. Make sure you added strings_iap _products.xml in res/values folder" );
            }
            else product.description = m_MainActivity.getString( id );

            id = IAPManager.getIdentifier( product.reduced_id + "_" + "price", "string" );
            if( id == 0 )
            {
                Log.e( DEBUG_TAG, "String " + product.reduced_id + "_price not found. Make sure you added strings_iap _products.xml in res/values folder" );
            }
            else product.price = m_MainActivity.getString( id );

            // all_ok stays false once any product has a missing field. Every later product is then
            // skipped, and the product details are never passed on.
            if( all_ok && product.reduced_id != null && product.id != null
                && product.title != null && product.description != null && product.price != null ) all_ok = true;
            else all_ok = false;

            // currentProduct advances only when a product is copied, so while all_ok holds the
            // arrays fill without gaps.
            if( all_ok )
            {
                reducedSkus[currentProduct] = product.reduced_id;
                skus[currentProduct] = product.id;
                titles[currentProduct] = product.title;
                descriptions[currentProduct] = product.description;
                prices[currentProduct] = product.price;

                currentProduct++;
            }
        }

        // Only when every product is complete are the details handed to IAPManager and the item
        // list requested. The list arrives in InAppPurchase_GetItemsForPurchase_Response.
        if( all_ok )
        {
            IAPManager.setAllIAPProductDetails(skus, reducedSkus, prices, titles, descriptions, " ", " ");
            m_databaseService.InAppPurchase_GetItemsForPurchase( 0 );
        }
        else if( AppConfig.isDebugEnabled() ) Log.e( DEBUG_TAG, "IAP Products not set up properly" );
        
        // For debug only, is the values are download properly
        if( AppConfig.isDebugEnabled() )
        {
            // Debug dump of every product, including those whose fields were not filled.
            for( int i = 0; i < IAPManager.getProducts().size(); i++ )
            {
                IAPProductData product = IAPManager.getProducts().get( i );

                Log.v( DEBUG_TAG, "PRODUCTS[" + i + "].id=" + product.id );
                Log.v( DEBUG_TAG, "PRODUCTS[" + i + "].reduces_is=" + product.reduced_id );
                Log.v( DEBUG_TAG, "PRODUCTS[" + i + "].title=" + product.title );
                Log.v( DEBUG_TAG, "PRODUCTS[" + i + "].descriptions=" + product.description );
                Log.v( DEBUG_TAG, "PRODUCTS[" + i + "].price=" + product.price );
            }
        }
    }

    /**
     * Reports ownership from the saved counters without contacting the server. A maintained
     * product reports 2 when its counter is above 0 and 3 otherwise; other products are skipped.
     * restoreDatabase calls this when not connected, and DatabaseRequestFailed calls it when the
     * purchased-items request fails.
     */
    public void checkProductsState()
    {
    	// Both arrays exist only after Initialize has found ids and LoadPrefs has run.
    	if( m_pIAPIids != null && m_pProducstState != null)
    	{
	        for( int i = 0; i < m_pIAPIids.length; i++ )
	        {
	            IAPProductData product = IAPManager.getProductById( m_pIAPIids[i] );
	
	            // Ids that IAPManager does not know are logged and skipped.
	            if( product == null )
	            {
	            	if( AppConfig.isDebugEnabled() )
	                	Log.w( DEBUG_TAG, "GamestickIAPActivity/ CheckProductsState - Could not get product for id: " + m_pIAPIids[i] );
	            }
	            else if( product.isMaintained )
	                IAPManager.PurchaseResponse(m_pIAPIids[i],  m_pProducstState[i] > 0 ? 2 : 3 );
	        }
    	}
    	else
    	{
        	if( AppConfig.isDebugEnabled() )
	    		Log.e( DEBUG_TAG, "GamestickIAPActivity/ CheckProductsState - Local Purchase Restore failed" );
    	}
    }
    
    /**
     * Reads each id's counter with a default of 0, so an id that was never saved starts as not
     * owned. The array is allocated only when it is null, so an existing array is reused as it is.
     */
    public void LoadPrefs()
    {
        boolean bShouldInit = false;

    	//Extract preferences
    	SharedPreferences settings = m_MainActivity.getSharedPreferences( IAP_GAMESTICK_PREFS, Context.MODE_PRIVATE );

    	if( settings != null )
    	{
            // Try and load values
            if( m_pIAPIids != null )
            {
            	if( m_pProducstState == null )
            		m_pProducstState = new int[ m_pIAPIids.length ];
            	
            	for( int i = 0; i< m_pIAPIids.length; i++)
            	{
            		// Each counter is stored under its own product id as the key.
            		m_pProducstState[ i ] = settings.getInt( m_pIAPIids[ i ], 0 );// 0->is not owned 1->is owned
            		
            		Log.d( DEBUG_TAG, "GamestickIAPActivity/ m_pProducstState[" + i +  "] = " + m_pProducstState[ i ] );
            	}
            }
            else
            	bShouldInit = true;
        }
        else
        	bShouldInit = true;

        // The fallback sets every counter to 0. It reads m_pIAPIids.length, so it relies on the
        // ids being set.
        if( bShouldInit ) // should init, or preferences not set
        {
        	if( m_pProducstState == null )
        		m_pProducstState = new int[ m_pIAPIids.length ];

        	// No preferences set, so we setup default values
        	for( int i = 0; i< m_pIAPIids.length; i++)
        	{
        		m_pProducstState[ i ] = 0;// 0->is not owned 1->is owned
        	}
        }
        
    	if( AppConfig.isDebugEnabled() )
    		Log.d( DEBUG_TAG, "GamestickIAPActivity/ Loading IAP Purchase Data: bShouldInit = " + bShouldInit );
    }
    
    /**
     * Writes every id's counter under its id. commit() writes synchronously. It is called after
     * each successful purchase and after a server restore.
     */
    public void SavePrefs()
    {
    	if( AppConfig.isDebugEnabled() )
    		Log.d( DEBUG_TAG, "GamestickIAPActivity/ Savind IAP Purchase data" );
    	SharedPreferences settings = m_MainActivity.getSharedPreferences( IAP_GAMESTICK_PREFS, Context.MODE_PRIVATE );

    	if( settings != null )
    	{
        	SharedPreferences.Editor spEdit = settings.edit();
        	
        	if( m_pIAPIids != null )
        	{
        		// Indexes m_pProducstState by the positions in m_pIAPIids. Both come from the same
        		// id list in LoadPrefs, so their lengths match.
        		for( int i = 0; i< m_pIAPIids.length; i++)
        			spEdit.putInt( m_pIAPIids[i], m_pProducstState[i] );
        	}
        	
        	spEdit.commit();
    	}
    }
    
	// ----------------------------------------------------------
	private static final String		ID_KEY = ".id";
    /**
     * Returns the text after the first ".id" in the name. For example, "com.game.id42" has ".id"
     * at index 8, and 8 + 3 = 11 < 13, so it returns "42".
     */
    public String GetProductID( String szProductName )
	{
		//Format is the following: ID + KEY_ID + ProductID
		
		//Search for Product name
		int nIdx = szProductName.indexOf( ID_KEY, 0 );
		// If nothing follows the key, the result is "", which IsProductAvailable will not match.
		if( (nIdx + ID_KEY.length()) < szProductName.length() )
			return szProductName.substring( nIdx + ID_KEY.length() );
		else
			return "";
	}
	
	public String GetProductName( String szProductID )
	{
        // Matches the first product whose full id ends with ".id" + szProductID and returns "" if
        // none does. Callers use "" as the "unknown product" signal.
        String szKeyMatch = ID_KEY + szProductID;

        // For example, ID "42" builds ".id42", which matches "com.game.id42". The leading dot
        // keeps "com.game.id142" from matching.
        for( IAPProductData product : IAPManager.getProducts() )
            if( product.id.endsWith( szKeyMatch ) )
                return product.id;

        return "";
	}
    
    /**
     * Linear search of m_pIAPIids for an exact, case-sensitive match. It returns -1 when the id is
     * absent, and callers check for that before indexing.
     */
    private int GetProductIndex( String productId)
    {
    	int iapId = -1;
    	for( int i=0; i< m_pIAPIids.length; i++)
    	{
    		if( productId.equals( m_pIAPIids[i] ) )
    		{
    			iapId = i;
    			break;
    		}
    	}
    	return iapId;
    }
    
    // ----------------------------------------------------------
    // Price Items
	public void GetPricingInfo()
	{
		// Copies each offered item's Cost(), in m_itemsList order, into a new price array and
		// passes it to IAPManager. An empty list clears the prices and passes nothing, and before
		// the list arrives nothing changes.
		if( m_itemsList != null )
		{
			if( m_itemsList.size() > 0 )
			{
				m_pIAPPrices = new String[ m_itemsList.size() ];
				for( int i = 0; i < m_itemsList.size(); ++i )
					m_pIAPPrices[ i ] = m_itemsList.get(i).Cost();
			}
			else
				m_pIAPPrices = null;
			
			if( m_pIAPPrices != null )
				IAPManager.setIAPPricesAndApplicationDesc( m_pIAPPrices, null );
		}
	}
	
	// ----------------------------------------------------------
	public boolean IsProductAvailable( String szProductID)
	{
		// Compares the service item IDs with the given id, ignoring case, so "ABC" matches "abc".
		if ( m_itemsList != null )
		{
			for ( int i=0; i < m_itemsList.size(); ++i )
			{
				if ( m_itemsList.get(i).ID().toLowerCase().equals( szProductID.toLowerCase() ) )
					return true;
			}
		}
		return false;
	}
	
    // ----------------------------------------------------------
	/*
	 * @param String szProductName - String of the format ID_KEY+PRODUCT_ID
	 */
	public void MakeRequestPurchase( String szProductName )
	{
		// Strips the name down to the store id that follows ".id".
		String szProductID = GetProductID( szProductName );
		if( AppConfig.isDebugEnabled() )
			Log.d( DEBUG_TAG, "GamestickIAPActivity/ MakeRequestPurchase() : szProductName = " + szProductName + " szProductID = " + szProductID );
		
		// An unavailable product, including any request made before the item list arrives, gets
		// code 5 at once and the service is not contacted.
		if( !IsProductAvailable( szProductID ) )
		{
    		IAPManager.PurchaseResponse( szProductName, 5 );
		}
		else
		{
        	if( AppConfig.isDebugEnabled() )
        		Log.d(DEBUG_TAG, "GamestickIAPActivity/ InAppPurchase_PurchaseItem() : " + szProductID );

            // The store id must be numeric text here, because it is parsed. The service returns
            // this number in InAppPurchase_PurchaseItem_Response.
            int productId = Integer.parseInt( szProductID );
        	m_databaseService.InAppPurchase_PurchaseItem( szProductID, productId );
		}
	}
	
    // ----------------------------------------------------------
    // Implements IJavaDatabaseInterfaceResponse methods
    public void InAppPurchase_PurchaseItem_Response( boolean arg0, int arg1 )
	{
    	if( AppConfig.isDebugEnabled() )
    		Log.d( DEBUG_TAG, "GamestickIAPActivity/ InAppPurchase_PurchaseItem_Response: " + arg0 + " for product " + arg1 );
    	
        // Turns the returned number back into text so GetProductName can find the full product id.
        String szProductID = String.valueOf( arg1 );
		String szProductName = GetProductName( szProductID );
		boolean bSuccess = arg0;
		
        // A purchase counts as a success only when the service reports success and the number maps
        // to a known product. Otherwise code 1 is sent, with "" as the name when the product is
        // unknown.
        if( bSuccess == true && !szProductName.isEmpty() )
        	bSuccess = true;
        else
        	bSuccess = false;
    	
        if(bSuccess == true)
        	IAPManager.PurchaseResponse( szProductName, 2);
        else
        	IAPManager.PurchaseResponse( szProductName, 1);
        
    	// The counter is incremented rather than set, so repeat purchases raise it above 1. Any
    	// value above 0 counts as owned when states are reported, and it is saved at once.
    	int nProductIndex = GetProductIndex( szProductName );
    	if( bSuccess == true )
    	{
	    	if( nProductIndex >= 0 && nProductIndex < m_pProducstState.length )
	    	{
	    		m_pProducstState[ nProductIndex ] += 1;
	    		SavePrefs();
	    	}
    	}
	}

	public void InAppPurchase_GetItemsForPurchase_Response( AppItems arg0, int arg1 )
	{
    	if( AppConfig.isDebugEnabled() )
    		Log.d( DEBUG_TAG, "GamestickIAPActivity/ InAppPurchase_GetItemsForPurchase_Response" );
   
		//Set the given items
		m_itemsList = arg0.GetItems();
		// Logs the list size even when debug logging is disabled.
		Log.d( DEBUG_TAG, "GamestickIAPActivity/ m_itemsList.size() " + m_itemsList.size() );
		for( int i = 0; i < m_itemsList.size(); ++i )
        {
			if( AppConfig.isDebugEnabled() )
			{
        		Log.d( DEBUG_TAG, "GamestickIAPActivity/ at " + i + " -> " + m_itemsList.get(i).Name() );
        		Log.d( DEBUG_TAG, "GamestickIAPActivity/ at " + i + " -> " + m_itemsList.get(i).ID() );
			}
		}
	}
	
	/**
	 * Rebuilds the counters from the server's list of purchased items, saves them, and then
	 * reports every maintained product's state to the game.
	 */
	public void InAppPurchase_GetPurchasedItems_Response(AppItems arg0, int arg1 )
	{
		String szProductName;
		int nProductIndex;
    	if( AppConfig.isDebugEnabled() )
    		Log.d( DEBUG_TAG, "GamestickIAPActivity/ InAppPurchase_GetPurchasedItems_Response" );
		
    	int[] m_pProducstStateOld = new int[ m_pProducstState.length];
    	
    	// Every counter is reset, so only items in this response count as owned afterwards.
    	for( int i = 0; i< m_pProducstState.length; i++)
    	{
    		m_pProducstStateOld[ i ] = m_pProducstState[ i ];
    		m_pProducstState[ i ] = 0; 
    	}
		
		// See if items have been purchased
		Vector<AppItem> m_purchasedItemsList = arg0.GetItems();
		
        for( int i = 0; i < m_purchasedItemsList.size(); ++i)
        {
        	szProductName = GetProductName( m_purchasedItemsList.get(i).ID() );
        	if( AppConfig.isDebugEnabled() )
	    	{
	    		Log.d( DEBUG_TAG, "InAppPurchase_GetPurchasedItems_Response() at " + i + " name -> " + m_purchasedItemsList.get(i).Name() );
	    		Log.d( DEBUG_TAG, "InAppPurchase_GetPurchasedItems_Response() at " + i + " ID -> " + m_purchasedItemsList.get(i).ID() );
	    		Log.d( DEBUG_TAG, "InAppPurchase_GetPurchasedItems_Response() at " + i + " szProductName -> " + szProductName );
	    	}
    		
    		
    		// Only maintained products known to IAPManager are counted. An item listed twice
    		// raises its counter twice.
    		IAPProductData product = IAPManager.getProductById( szProductName );
        	if( product != null && product.isMaintained )
        	{
        		nProductIndex = GetProductIndex( szProductName );
        		if( nProductIndex >= 0 && nProductIndex < m_pProducstState.length)
        		{
        			m_pProducstState[ nProductIndex ] += 1;
        		}
        	}
        }
        
    	// Saved before the report, so the stored counters match what the game is told.
    	SavePrefs();
        
        // Uses the same 2/3 rule as checkProductsState, but with the counters just rebuilt from
        // the server.
        for( int i = 0; i< m_pProducstState.length; i++)
        {
            IAPProductData product = IAPManager.getProductById( m_pIAPIids[i] );

            if( product == null )
            {
            	if( AppConfig.isDebugEnabled() )
	            	Log.w( DEBUG_TAG, "InAppPurchase_GetPurchasedItems_Response() - Could not get product for id: " + m_pIAPIids[i] );
            }
            else if( product.isMaintained ) // maintained products report their owned state to the game
            {
            	if( AppConfig.isDebugEnabled() )
	        		Log.d( DEBUG_TAG, "InAppPurchase_GetPurchasedItems_Response() send PurchaseResponse() for m_pIAPIids[i] = " + m_pIAPIids[i] );
               	IAPManager.PurchaseResponse( m_pIAPIids[i], m_pProducstState[i] > 0 ? 2 : 3 );
            }
        }////loop through all the products
    }

	/**
	 * This callback and the other achievement, analytics, save-state, URL, leaderboard and
	 * download callbacks only log in debug builds. This class sends no requests for them.
	 */
	public void Achievement_GetAllAchievements_Response(Achievements arg0, int arg1 )
	{
    	if( AppConfig.isDebugEnabled() )
    		Log.d( DEBUG_TAG, "GamestickIAPActivity/ Achievement_GetAllAchievements_Response" );
	}
	
	public void Achievement_SetAchievementComplete_Response(int arg0 )
	{
    	if( AppConfig.isDebugEnabled() )
    		Log.d( DEBUG_TAG, "GamestickIAPActivity/ Achievement_SetAchievementComplete_Response" );
	}
	
	public void Analytics_GameEvent_Response(int arg0 )
	{
    	if( AppConfig.isDebugEnabled() )
    		Log.d( DEBUG_TAG, "GamestickIAPActivity/ Analytics_GameEvent_Response" );
	}
	
	public void DatabaseRequestFailed(Request arg0, String arg1, String arg2, int arg3 )
	{
    	if( AppConfig.isDebugEnabled() )
    		Log.d( DEBUG_TAG, "GamestickIAPActivity/ DatabaseRequestFailed arg0 = " + arg0 + ", arg1 = " +arg1 + ", arg2 = " +arg2 + ", arg3 = " +arg3 );
    	// Only a failed purchased-items request is handled. It falls back to the saved counters,
    	// as an offline restore does, and other failures are just logged.
    	if( arg0 == Request.InAppPurchase_GetPurchasedItems )
    	{
    		checkProductsState();
    	}
	}
	
	public void Game_LoadState_Response( InputStream arg0, int arg1 )
	{
    	if( AppConfig.isDebugEnabled() )
    		Log.d( DEBUG_TAG, "GamestickIAPActivity/ Game_LoadState_Response" );
	}
	
	public void Game_SaveState_Response(int arg0 )
	{
    	if( AppConfig.isDebugEnabled() )
    		Log.d( DEBUG_TAG, "GamestickIAPActivity/ Game_SaveState_Response" );
	}
	
	public void InAppPurchase_GetPurchasedItemURL_Response(String arg0, int arg1 )
	{
    	if( AppConfig.isDebugEnabled() )
    		Log.d( DEBUG_TAG, "GamestickIAPActivity/ InAppPurchase_GetPurchasedItemURL_Response" );
	}
	
	public void LeaderBoard_GetNearest_Response(LeaderboardData arg0, int arg1 )
	{
    	if( AppConfig.isDebugEnabled() )
    		Log.d( DEBUG_TAG, "GamestickIAPActivity/ LeaderBoard_GetNearest_Response" );
	}
	
	public void LeaderBoard_GetRange_Response(LeaderboardData arg0, int arg1 )
	{
    	if( AppConfig.isDebugEnabled() )
    		Log.d( DEBUG_TAG, "GamestickIAPActivity/ LeaderBoard_GetRange_Response" );
	}
	
	public void LeaderBoard_GetTop50_Response( LeaderboardData arg0, int arg1 )
	{
    	if( AppConfig.isDebugEnabled() )
    		Log.d( DEBUG_TAG, "GamestickIAPActivity/ LeaderBoard_GetTop50_Response" );
	}
	
	public void LeaderBoard_SaveScore_Response(int arg0 )
	{
    	if( AppConfig.isDebugEnabled() )
    		Log.d( DEBUG_TAG, "GamestickIAPActivity/ LeaderBoard_SaveScore_Response" );
	}

    // ----------------------------------------------------------
    // Implements methods of IDownloadResponse

	public void DownloadFailed(String arg0, String arg1, String arg2 )
	{
        // Download progress and results are only logged, since no code here reads them.
        if( AppConfig.isDebugEnabled() )
    		Log.d( DEBUG_TAG, "GamestickIAPActivity/ DownloadFailed" );
    }
	
    public void DownloadProgress(String arg0, int arg1) {
        if( AppConfig.isDebugEnabled() )
    		Log.d( DEBUG_TAG, "GamestickIAPActivity/ DownloadProgress" );
    }

    public void DownloadSuccess(String arg0, String arg1) {
        if( AppConfig.isDebugEnabled() )
    		Log.d( DEBUG_TAG, "GamestickIAPActivity/ DownloadSuccess" );
    }

    //Restore from database
    public void restoreDatabase()
    {
        // The class-wide lock makes restoreDatabase calls from all instances run one at a time.
        synchronized(GamestickIAPActivity.class)
        {
        	// When offline, the saved counters are reported. When connected, the server is asked
        	// for the purchased items, and the answer comes back through
        	// InAppPurchase_GetPurchasedItems_Response or DatabaseRequestFailed.
        	if( !IAPManager.isConnected() )
        	{
        		checkProductsState();
        	}
        	else
        	{
        		m_databaseService.InAppPurchase_GetPurchasedItems( 0 );
        	}
            
        	if( AppConfig.isDebugEnabled() )
        		Log.d( DEBUG_TAG, "restoring transactions" );
        }

    }
    
}
