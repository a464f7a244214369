/*
 * Rechecks the wallet against the bid total, maps each bid to a request map and places them in one
 * call. Every outcome, including an exception, goes to a main-thread notifier that restores the
 * submit button.
 */
package com.solnovia.ui

import app.bidding.BidPlacer
import com.solnovia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BidSubmitter(private val mobile:String,private val totalPoints:Double,private val activity:PannaActivity) {
    /**
     * Copied at construction, so bids added to the activity later are not submitted.
     */
    private val bids=activity.bids.toList()
    suspend fun submit(){
        try{
            // The balance is fetched again so bids are checked against the current amount.
            val walletResponse=RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
            // A failed lookup counts as 0.0, so any positive total is refused.
            val balance=if(walletResponse.isSuccessful&&walletResponse.body()?.success==true)walletResponse.body()?.data?.balance?.replace(",","")?.toDoubleOrNull()?:0.0 else 0.0
            if(balance<totalPoints){withContext(Dispatchers.Main){InsufficientBalanceNotifier(activity,balance).show()};return}
            val list=bids.map{
                mutableMapOf<String,Any>("game_type" to activity.gtype.toString(),"amount" to it.points,"session" to it.session.lowercase()).also{m->
                    val key=if(it.session.contains("Open"))"open_panna" else "close_panna"
                    m[key]=it.pana
                }
            }
            val result=BidPlacer.placeBids(mobile,activity.gameName,list)
            withContext(Dispatchers.Main){BidResultHandler(activity,result).handle()}
        }catch(e:Exception){withContext(Dispatchers.Main){SubmitErrorNotifier(activity,e).show()}}
    }
}
