/*
 * Static one-line helpers that build Android ad-services selection, reporting and filter builders
 * or requests, and that read, name and write values through android.util.FloatProperty. Each
 * method only forwards its arguments to one constructor or one FloatProperty call and returns the
 * result unchanged. They share no state and need no call order. Calling them needs a platform
 * release that provides these classes.
 */
package androidx.emoji2.text.flatbuffer;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.AdSelectionFromOutcomesConfig;
import android.adservices.adselection.GetAdSelectionDataRequest;
import android.adservices.adselection.PersistAdSelectionResultRequest;
import android.adservices.adselection.ReportEventRequest;
import android.adservices.adselection.ReportImpressionRequest;
import android.adservices.adselection.UpdateAdCounterHistogramRequest;
import android.adservices.common.AdData;
import android.adservices.common.AdFilters;
import android.adservices.common.AdTechIdentifier;
import android.adservices.common.FrequencyCapFilters;
import android.util.FloatProperty;

public final class Utf8Old$$ExternalSyntheticApiModelOutline0 {
    public static AdSelectionConfig.Builder m() {
        return new AdSelectionConfig.Builder();
    }

    public static AdSelectionFromOutcomesConfig.Builder m_2() {
        return new AdSelectionFromOutcomesConfig.Builder();
    }

    public static GetAdSelectionDataRequest.Builder m_3() {
        return new GetAdSelectionDataRequest.Builder();
    }

    public static PersistAdSelectionResultRequest.Builder m_4() {
        return new PersistAdSelectionResultRequest.Builder();
    }

    /**
     * Arguments reach the builder constructor in the same order; nothing is checked here, so any
     * validation is left to the platform.
     */
    public static ReportEventRequest.Builder m(long adSelectionId, String eventKey, String eventData, int reportingDestinations) {
        return new ReportEventRequest.Builder(adSelectionId, eventKey, eventData, reportingDestinations);
    }

    /**
     * This overload carries only the selection id; the next one also passes the selection config
     * to the request.
     */
    public static ReportImpressionRequest m(long adSelectionId) {
        return new ReportImpressionRequest(adSelectionId);
    }

    public static ReportImpressionRequest m(long adSelectionId, AdSelectionConfig adSelectionConfig) {
        return new ReportImpressionRequest(adSelectionId, adSelectionConfig);
    }

    /**
     * The id, event type and ad-tech identifier go to the builder unchanged.
     */
    public static UpdateAdCounterHistogramRequest.Builder m(long adSelectionId, int adEventType, AdTechIdentifier adTechIdentifier) {
        return new UpdateAdCounterHistogramRequest.Builder(adSelectionId, adEventType, adTechIdentifier);
    }

    public static AdData.Builder m_5() {
        return new AdData.Builder();
    }

    public static AdFilters.Builder m_6() {
        return new AdFilters.Builder();
    }

    public static FrequencyCapFilters.Builder m_7() {
        return new FrequencyCapFilters.Builder();
    }

    /**
     * The property's value comes back as a plain Object, so the caller must cast it.
     */
    public static Object m(FloatProperty floatProperty, Object target) {
        return floatProperty.get(target);
    }

    public static String m(FloatProperty floatProperty) {
        return floatProperty.getName();
    }

    public static void m_8() {
    }

    /**
     * setValue takes a primitive float, so the value is written without boxing it.
     */
    public static void m(FloatProperty floatProperty, Object target, float value) {
        floatProperty.setValue(target, value);
    }

    public static void m$1() {
    }

    public static void m$2() {
    }
}
