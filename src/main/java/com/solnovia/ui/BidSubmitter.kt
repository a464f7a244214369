package com.solnovia.ui

import app.bidding.BidPlacer
import com.solnovia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BidSubmitter(private val mobile:String,private val totalPoints:Double,private val activity:PannaActivity) {
    private val bids=activity.bids.toList()
    suspend fun submit(){
        try{
            // The balance is fetched again so bids are checked against the current amount.
            val wr=RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
            // A failed lookup counts as a zero balance, so any positive total is refused.
            val bal=if(wr.isSuccessful&&wr.body()?.success==true)wr.body()?.data?.balance?.replace(",","")?.toDoubleOrNull()?:0.0 else 0.0
            if(bal<totalPoints){withContext(Dispatchers.Main){InsufficientBalanceNotifier(activity,bal).show()};return}
            // One map per bid. The session is sent in lowercase, so "Open" becomes "open".
            val list=bids.map{
                val gt=activity.gtype.toString()
                val sess=it.session.lowercase()
                mutableMapOf<String,Any>("game_type" to gt,"amount" to it.points,"session" to sess).also{m->
                    val key=if(it.session.contains("Open"))"open_panna" else "close_panna"
                    m[key]=it.pana
                }
            }
            val result=BidPlacer.placeBids(mobile,activity.gameName,list)
            withContext(Dispatchers.Main){BidResultHandler(activity,result).handle()}
        }catch(e:Exception){withContext(Dispatchers.Main){SubmitErrorNotifier(activity,e).show()}}
    }
}
