package unnamed

import com.evneren.sure4d.server.body.UpdatePackageParam
import com.evneren.sure4d.server.response.GetPackageInfoCover
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/** Server call that selects a package and returns its details. */
interface PackageApi {
    @POST("package")
    fun getData(@Body params: UpdatePackageParam): Observable<GetPackageInfoCover>
}
