/*
 * Marker type for upload screen states such as UploadingState, tested by ReportActionsLambda.
 */
package app.crashreport2;

public interface UploadState {}
