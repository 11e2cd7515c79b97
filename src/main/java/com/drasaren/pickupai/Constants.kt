/*
 * Collects compile-time strings: the entitlement identifier, two configuration keys, and the event
 * and property names sent to Smartlook analytics.
 */
package com.drasaren.pickupai

object Constants {

    const val ENTITLEMENT_ID: String = "unlimited"
    const val GOOGLE_API_KEY: String = "YOUR_REVENUECAT_API_KEY"

    // SMART LOOK ANALYTICS
    const val SMART_LOOK_PROJECT_KEY = "YOUR_SMARTLOOK_PROJECT_KEY"

    // EVENT NAMES
    const val SMARTLOOK_EVENT_CHECKED_BALANCE_SCREEN = "Checked Balance Screen"
    /**
     * Event names are recorded verbatim, spaces and case included, so renaming one records later
     * events under the new name.
     */
    const val SMARTLOOK_EVENT_SUBSCRIBE_SCREEN = "Subscribe Screen"
    const val SMARTLOOK_EVENT_TAPPED_PERSONALITIES = "Tapped Personalities"
    const val SMARTLOOK_EVENT_BIO_COPIED = "Bio Copied"
    const val SMARTLOOK_EVENT_BIO_GENERATED = "Generated Bio"
    const val SMARTLOOK_EVENT_RESPONSE_COPIED = "Response Copied"
    const val SMARTLOOK_EVENT_RESPONSE_GENERATED = "Response Generated"
    const val SMARTLOOK_EVENT_TRANSLATION_COPIED = "Translation Copied"
    const val SMARTLOOK_EVENT_TRANSLATED = "Translated"
    const val SMARTLOOK_EVENT_SEND_DATING_COACH = "Send Dating Coach"
    const val SMARTLOOK_EVENT_DATE_GENERATED = "Date Generated"
    const val SMARTLOOK_EVENT_PHOTO_ANALYSIS_IAP = "Photo Analysis IAP Screen"
    /**
     * Photo analysis and subscription package events come as selected, purchased and cancelled
     * triples with parallel names.
     */
    const val SMARTLOOK_EVENT_PHOTO_ANALYSIS_PCKG_SELECTED = "Photo Analysis Package Selected"
    const val SMARTLOOK_EVENT_PHOTO_ANALYSIS_PCKG_PURCHASED = "Photo Analysis Package Purchased"
    const val SMARTLOOK_EVENT_PHOTO_ANALYSIS_PCKG_CANCELLED = "Photo Analysis Package Cancelled"
    const val SMARTLOOK_EVENT_SUBSCRIBE_PCKG_SELECTED = "Subscribe Package Selected"
    const val SMARTLOOK_EVENT_SUBSCRIBE_PCKG_PURCHASED = "Subscribe Package Purchased"
    const val SMARTLOOK_EVENT_SUBSCRIBE_PCKG_CANCELLED = "Subscribe Package Cancelled"
    /**
     * A property key rather than an event name, despite sitting among them.
     */
    const val SMARTLOOK_PROPERTY_PACKAGE = "Package"
    const val SMARTLOOK_EVENT_PHOTO_ANALYZED = "Photo Analyzed"
    /**
     * The only name with a platform prefix and upper case.
     */
    const val SMARTLOOK_EVENT_FATAL_ERROR = "ANDROID - FATAL ERROR"
}
