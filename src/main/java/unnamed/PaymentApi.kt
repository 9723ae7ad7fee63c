/*
 * Declares the wallet's Retrofit endpoints, with paths relative to the base URL the service is
 * built with. Each call returns an RxJava Observable that sends its request only when subscribed.
 */
package unnamed

import com.evneren.sure4d.server.body.AddDepositParams
import com.evneren.sure4d.server.body.TransferUserWalletParams
import com.evneren.sure4d.server.body.WithdrawParams
import com.evneren.sure4d.server.response.Bank
import com.evneren.sure4d.server.response.DepositInfoCover
import com.evneren.sure4d.server.response.HistoryData
import com.evneren.sure4d.server.response.WalletCover
import com.evneren.sure4d.server.response.WithdrawInfoCover
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Server calls of the wallet: deposit, withdraw, transfer and history. */
interface PaymentApi {
    @GET("deposit/info")
    fun getDepositInfo(): Observable<DepositInfoCover>

    @POST("deposit")
    fun addDeposit(@Body params: AddDepositParams): Observable<WalletCover>

    /**
     * Takes the same body as addDeposit but posts it to the online path.
     */
    @POST("deposit/online")
    fun addOnlineDeposit(@Body params: AddDepositParams): Observable<WalletCover>

    @GET("banks")
    fun getUserBanks(): Observable<ArrayList<Bank>>

    @GET("withdraw/info")
    fun getWithdrawInfo(): Observable<WithdrawInfoCover>

    /**
     * Withdraw and transfer both answer with a WalletCover, as the deposits do.
     */
    @POST("withdraw")
    fun withdraw(@Body params: WithdrawParams): Observable<WalletCover>

    @POST("transfer")
    fun transferUserWallet(@Body params: TransferUserWalletParams): Observable<WalletCover>

    /**
     * A null type, from or to leaves that query parameter out of the URL; page is always sent.
     */
    @GET("history")
    fun getHistory(
        @Query("type") type: String?,
        @Query("from") from: String?,
        @Query("to") to: String?,
        @Query("page") page: Int,
    ): Observable<ArrayList<HistoryData>>
}
