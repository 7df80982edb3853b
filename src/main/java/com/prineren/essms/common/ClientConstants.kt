/*
 * Holds the per-build switches. Flags that compare BuildConfig.FLAVOR with a name in Clients turn
 * a feature on for one flavour only, while the rest return the same fixed value for every build.
 * The branch list shown at login is read through domains, which delegates to DomainConstants.
 * Every value is computed on access, so nothing here is cached.
 */
package com.prineren.essms.common

import com.prineren.essms.BuildConfig
import com.prineren.essms.modules.login.model.DomainItem
import com.prineren.shared.models.PartnerItem
import com.prineren.shared.models.PaymentMethod
import com.prineren.shared.models.PaymentMode
import com.prineren.shared.models.SocialItem

object ClientConstants {


    /**
     * This is a getter, not a stored list: each read goes to DomainConstants, which builds a new
     * list, so edits to the returned list are lost on the next read.
     */
    val domains: MutableList<DomainItem>
        get() = DomainConstants.domains




    /**
     * True only in the rainbowPublicSchool flavour; this build's flavour is rawal, so the welcome
     * dialog stays off.
     */
    fun showWelcomeDialog(): Boolean {
        return BuildConfig.FLAVOR == Clients.rainbowPublicSchool
    }

    /**
     * Fixed true for every flavour, unlike the FLAVOR comparisons in this object.
     */
    val isMarkRequiredInAcademicContent: Boolean
        get() = true


    val paymentMethod: PaymentMethod
        get() = PaymentMethod.AirPay

    val paymentMode: PaymentMode
        get() = PaymentMode.Sequential

    /**
     * FLAVOR equality is exact and case-sensitive, so a flavour named xestEconnect would not match
     * xestEConnect and the view would stay hidden.
     */
    fun showEnquiryView(): Boolean {
        return BuildConfig.FLAVOR == Clients.xestEConnect
    }

    /**
     * Declared nullable but always yields PartnerItem.Essms, so the null branch in callers is
     * never taken with this code.
     */
    val partner: PartnerItem?
        get() = PartnerItem.Essms

    fun showBlueBackground(): Boolean {
        return BuildConfig.FLAVOR == Clients.jaipuria
    }


    /**
     * Returns true for every flavour; it does not check FLAVOR.
     */
    fun canStudentReplyBackInAcademicContent(): Boolean {
        return true
    }


    fun isAllowedToPayExamFees(): Boolean {
        return BuildConfig.FLAVOR == Clients.stAngleRohini
    }


    /**
     * Always null rather than an empty list, so callers must handle null.
     */
    val socialLinks: List<SocialItem>?
        get() = null

    /**
     * Values must equal the build flavour names exactly for the FLAVOR checks to match; pocDev's
     * value is dev, not its property name.
     */
    object Clients {
        const val jaipuria = "jaipuria"
        const val dpws = "dpws"
        const val rawal = "rawal"
        const val pocDev = "dev"
        const val dpsFerozpur = "dpsFerozpur"
        const val dpsSiddharthVihar = "dpsSiddharthVihar"
        const val surmountGorakhpur = "surmountGorakhpur"
        const val xestEConnect = "xestEConnect"
        const val bnps = "bnps"
        const val hubbleAdarsh = "hubbleAdarsh"
        const val gdGoenkaRohtak = "gdGoenkaRohtak"
        const val indianHeritageAgra = "indianHeritageAgra"
        const val hansrajDilshadGarden = "hansrajDilshadGarden"
        const val kps = "kps"
        const val blsWorldSchool = "blsWorldSchool"
        const val hansrajKrishanNagar = "hansrajKrishanNagar"
        const val dpsAmritsar = "dpsAmritsar"
        const val stAngleGurugram = "stAngleGurugram"
        const val stAngleRohini = "stAngleRohini"
        const val stAngelGlobal = "stAngelGlobal"
        const val gdGoenkaGlobal = "gdGoenkaGlobal"
        const val mantora = "mantora"
        const val hes = "hes"
        const val rainbowPublicSchool = "rainbowPublicSchool"
        const val kiiT = "kiiT"
        const val ramanLalShorawala = "ramanLalShorawala"
        const val littleOne = "littleOne"
        const val prudence = "prudence"
    }

}
