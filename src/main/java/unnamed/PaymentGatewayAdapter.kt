package unnamed

import com.evneren.sure4d.server.response.PaymentGateway

/** The online payment gateways of the deposit screen. */
class PaymentGatewayAdapter : BaseListAdapter() {
    override fun label(item: Any?): String = (item as PaymentGateway).name.orEmpty()
}
