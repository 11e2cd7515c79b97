/*
 * One shared hot subject; subscribers receive only events emitted after they subscribe.
 */
package com.drasaren.pickupai

import io.reactivex.subjects.PublishSubject

object PurchaseEventBus {

    val purchaseEventSubject: PublishSubject<PurchaseEvent> = PublishSubject.create()

}
