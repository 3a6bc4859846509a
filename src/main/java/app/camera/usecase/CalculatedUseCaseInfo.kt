/*
 * Holds one computed arrangement of camera use cases: the app's set, the camera's list and how it
 * splits into use cases to attach, keep and detach, along with their configs and stream spec
 * results.
 */
package app.camera.usecase

import androidx.camera.core.UseCase
import androidx.camera.core.impl.UseCaseConfig
import androidx.camera.core.streamsharing.StreamSharing

data class CalculatedUseCaseInfo(
    val appUseCases: LinkedHashSet<UseCase>,
    val cameraUseCases: ArrayList<UseCase>,
    val cameraUseCasesToAttach: ArrayList<UseCase>,
    val cameraUseCasesToKeep: ArrayList<UseCase>,
    val cameraUseCasesToDetach: ArrayList<UseCase>,
    val streamSharing: StreamSharing?,
    val placeholderForExtensions: UseCase?,
    val useCaseConfigs: HashMap<UseCase, UseCaseConfig<*>>,
    val primaryStreamSpecResult: StreamSpecQueryResult,
    val secondaryStreamSpecResult: StreamSpecQueryResult?
)
