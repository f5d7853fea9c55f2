/*
 * Builds the app's dependency-injection graph as a chain of nested components: Builder turns an
 * ApplicationContextModule into SingletonCImpl, which hands out ActivityRetainedCImpl and
 * ServiceCImpl through their builders, while ActivityRetainedCImpl yields ActivityCImpl, and that
 * in turn yields FragmentCImpl, ViewCImpl and, through FragmentCImpl, ViewWithFragmentCImpl. Each
 * child keeps references to its ancestors, so it resolves a binding by reading a provider field on
 * the ancestor that owns it. The repository providers that view models read from SingletonCImpl
 * are DoubleCheck-wrapped, so everything reading one of them shares one instance. View models are
 * built on request: ActivityCImpl pairs a class-keyed flag map with a ViewModelCBuilder, and each
 * ViewModelCImpl maps 67 view-model classes to integer-indexed SwitchingProvider objects whose
 * get() switches on that index to call one constructor. Every builder needs its one or two
 * arguments before build(), or build() fails.
 */
package com.nj.wellsign.application;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.nj.wellsign.common.repository.AccountAuthRepository;
import com.nj.wellsign.common.repository.AccountAuthRepositoryImpl;
import com.nj.wellsign.common.repository.AliyunOssRepository;
import com.nj.wellsign.common.repository.AliyunOssRepositoryImpl;
import com.nj.wellsign.common.repository.ConsumeRepository;
import com.nj.wellsign.common.repository.ConsumeRepositoryImpl;
import com.nj.wellsign.common.repository.ContactsRepository;
import com.nj.wellsign.common.repository.ContactsRepositoryImpl;
import com.nj.wellsign.common.repository.FileTemplateRepository;
import com.nj.wellsign.common.repository.FileTemplateRepositoryImpl;
import com.nj.wellsign.common.repository.FilesRepository;
import com.nj.wellsign.common.repository.FilesRepositoryImpl;
import com.nj.wellsign.common.repository.KycRepository;
import com.nj.wellsign.common.repository.KycRepositoryImpl;
import com.nj.wellsign.common.repository.SDKORepository;
import com.nj.wellsign.common.repository.SDKORepositoryImpl;
import com.nj.wellsign.common.repository.SignFlowRepository;
import com.nj.wellsign.common.repository.SignFlowRepositoryImpl;
import com.nj.wellsign.common.repository.SignPasswordRepository;
import com.nj.wellsign.common.repository.SignPasswordRepositoryImpl;
import com.nj.wellsign.common.repository.SignSealRepository;
import com.nj.wellsign.common.repository.SignSealRepositoryImpl;
import com.nj.wellsign.common.repository.UserRepository;
import com.nj.wellsign.common.repository.UserRepositoryImpl;
import com.nj.wellsign.core.component.realnamesign.RealNameSignAuthViewModel;
import com.nj.wellsign.core.component.realnamesign.RealNameSignAuthViewModel_HiltModules;
import com.nj.wellsign.core.component.realnamesign.RealNameSignAuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.core.component.realnamesign.RealNameSignAuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.core.di.CoreModule_ProvideApplicationScopeFactory;
import com.nj.wellsign.core.di.CoreModule_ProvideDefaultDispatcherFactory;
import com.nj.wellsign.core.di.CoreModule_ProvideIoDispatcherFactory;
import com.nj.wellsign.core.di.CoreModule_ProvideMainDispatcherFactory;
import com.nj.wellsign.features.consume.ApplyInvoiceViewModel;
import com.nj.wellsign.features.consume.ApplyInvoiceViewModel_HiltModules;
import com.nj.wellsign.features.consume.ApplyInvoiceViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.consume.ApplyInvoiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.consume.ConsumeActivity;
import com.nj.wellsign.features.consume.ConsumeCenterViewModel;
import com.nj.wellsign.features.consume.ConsumeCenterViewModel_HiltModules;
import com.nj.wellsign.features.consume.ConsumeCenterViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.consume.ConsumeCenterViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.consume.ConsumeDetailViewModel;
import com.nj.wellsign.features.consume.ConsumeDetailViewModel_HiltModules;
import com.nj.wellsign.features.consume.ConsumeDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.consume.ConsumeDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.consume.DataPackageDetailViewModel;
import com.nj.wellsign.features.consume.DataPackageDetailViewModel_HiltModules;
import com.nj.wellsign.features.consume.DataPackageDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.consume.DataPackageDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.consume.IssuedInvoicesViewModel;
import com.nj.wellsign.features.consume.IssuedInvoicesViewModel_HiltModules;
import com.nj.wellsign.features.consume.IssuedInvoicesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.consume.IssuedInvoicesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.consume.OrderListViewModel;
import com.nj.wellsign.features.consume.OrderListViewModel_HiltModules;
import com.nj.wellsign.features.consume.OrderListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.consume.OrderListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.export.ExportViewModel;
import com.nj.wellsign.features.export.ExportViewModel_HiltModules;
import com.nj.wellsign.features.export.ExportViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.export.ExportViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.export.ov.SaveToAlbumActivity;
import com.nj.wellsign.features.export.ov.SaveToAlbumViewModel;
import com.nj.wellsign.features.export.ov.SaveToAlbumViewModel_HiltModules;
import com.nj.wellsign.features.export.ov.SaveToAlbumViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.export.ov.SaveToAlbumViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.kyc.BiometricAuthActivity;
import com.nj.wellsign.features.kyc.BiometricAuthViewModel;
import com.nj.wellsign.features.kyc.BiometricAuthViewModel_HiltModules;
import com.nj.wellsign.features.kyc.BiometricAuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.kyc.BiometricAuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.kyc.PersonRealNameAuthActivity;
import com.nj.wellsign.features.kyc.PersonRealNameAuthViewModel;
import com.nj.wellsign.features.kyc.PersonRealNameAuthViewModel_HiltModules;
import com.nj.wellsign.features.kyc.PersonRealNameAuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.kyc.PersonRealNameAuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.kyc.RealNameCertificateActivity;
import com.nj.wellsign.features.kyc.RealNameCertificateViewModel;
import com.nj.wellsign.features.kyc.RealNameCertificateViewModel_HiltModules;
import com.nj.wellsign.features.kyc.RealNameCertificateViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.kyc.RealNameCertificateViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.kyc.TeamRealNameAuthActivity;
import com.nj.wellsign.features.kyc.TeamRealNameAuthViewModel;
import com.nj.wellsign.features.kyc.TeamRealNameAuthViewModel_HiltModules;
import com.nj.wellsign.features.kyc.TeamRealNameAuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.kyc.TeamRealNameAuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.login.LegalAgreementsActivity;
import com.nj.wellsign.features.login.LoginActivity;
import com.nj.wellsign.features.login.LoginViewModel;
import com.nj.wellsign.features.login.LoginViewModel_HiltModules;
import com.nj.wellsign.features.login.LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.login.LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.main.MainActivity;
import com.nj.wellsign.features.main.MainViewModel;
import com.nj.wellsign.features.main.MainViewModel_HiltModules;
import com.nj.wellsign.features.main.MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.main.MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.main.directory.DirectoryViewModel;
import com.nj.wellsign.features.main.directory.DirectoryViewModel_HiltModules;
import com.nj.wellsign.features.main.directory.DirectoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.main.directory.DirectoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.main.directory.contact.AddContactActivity;
import com.nj.wellsign.features.main.directory.contact.AddContactViewModel;
import com.nj.wellsign.features.main.directory.contact.AddContactViewModel_HiltModules;
import com.nj.wellsign.features.main.directory.contact.AddContactViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.main.directory.contact.AddContactViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.main.directory.contact.ContactInfoActivity;
import com.nj.wellsign.features.main.directory.contact.ContactInfoViewModel;
import com.nj.wellsign.features.main.directory.contact.ContactInfoViewModel_HiltModules;
import com.nj.wellsign.features.main.directory.contact.ContactInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.main.directory.contact.ContactInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.main.directory.contact.QrcodeShareActivity;
import com.nj.wellsign.features.main.directory.contact.QrcodeShareViewModel;
import com.nj.wellsign.features.main.directory.contact.QrcodeShareViewModel_HiltModules;
import com.nj.wellsign.features.main.directory.contact.QrcodeShareViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.main.directory.contact.QrcodeShareViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.main.directory.contact.SuggestedFriendsActivity;
import com.nj.wellsign.features.main.directory.contact.SuggestedFriendsViewModel;
import com.nj.wellsign.features.main.directory.contact.SuggestedFriendsViewModel_HiltModules;
import com.nj.wellsign.features.main.directory.contact.SuggestedFriendsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.main.directory.contact.SuggestedFriendsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.main.directory.ov.TeamMemberFileActivity;
import com.nj.wellsign.features.main.directory.ov.TeamMemberFileReaderActivity;
import com.nj.wellsign.features.main.directory.ov.TeamMemberFileSelectorActivity;
import com.nj.wellsign.features.main.directory.team.AddTeamMemberActivity;
import com.nj.wellsign.features.main.directory.team.AddTeamMemberViewModel;
import com.nj.wellsign.features.main.directory.team.AddTeamMemberViewModel_HiltModules;
import com.nj.wellsign.features.main.directory.team.AddTeamMemberViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.main.directory.team.AddTeamMemberViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.main.directory.team.DepartmentActivity;
import com.nj.wellsign.features.main.directory.team.DepartmentViewModel;
import com.nj.wellsign.features.main.directory.team.DepartmentViewModel_HiltModules;
import com.nj.wellsign.features.main.directory.team.DepartmentViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.main.directory.team.DepartmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.main.directory.team.HandoverTeamMemberViewModel;
import com.nj.wellsign.features.main.directory.team.HandoverTeamMemberViewModel_HiltModules;
import com.nj.wellsign.features.main.directory.team.HandoverTeamMemberViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.main.directory.team.HandoverTeamMemberViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.main.directory.team.JoinTeamActivity;
import com.nj.wellsign.features.main.directory.team.JoinTeamViewModel;
import com.nj.wellsign.features.main.directory.team.JoinTeamViewModel_HiltModules;
import com.nj.wellsign.features.main.directory.team.JoinTeamViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.main.directory.team.JoinTeamViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.main.directory.team.RemoveTeamMemberViewModel;
import com.nj.wellsign.features.main.directory.team.RemoveTeamMemberViewModel_HiltModules;
import com.nj.wellsign.features.main.directory.team.RemoveTeamMemberViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.main.directory.team.RemoveTeamMemberViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.main.directory.team.TeamInfoActivity;
import com.nj.wellsign.features.main.directory.team.TeamInfoViewModel;
import com.nj.wellsign.features.main.directory.team.TeamInfoViewModel_HiltModules;
import com.nj.wellsign.features.main.directory.team.TeamInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.main.directory.team.TeamInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.main.directory.team.TeamJoinRequestsActivity;
import com.nj.wellsign.features.main.directory.team.TeamJoinRequestsViewModel;
import com.nj.wellsign.features.main.directory.team.TeamJoinRequestsViewModel_HiltModules;
import com.nj.wellsign.features.main.directory.team.TeamJoinRequestsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.main.directory.team.TeamJoinRequestsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.main.directory.team.TeamNameEditActivity;
import com.nj.wellsign.features.main.directory.team.TeamNameEditViewModel;
import com.nj.wellsign.features.main.directory.team.TeamNameEditViewModel_HiltModules;
import com.nj.wellsign.features.main.directory.team.TeamNameEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.main.directory.team.TeamNameEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.main.files.DraftFileSelectionActivity;
import com.nj.wellsign.features.main.files.DraftFileSelectionViewModel;
import com.nj.wellsign.features.main.files.DraftFileSelectionViewModel_HiltModules;
import com.nj.wellsign.features.main.files.DraftFileSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.main.files.DraftFileSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.main.files.FilesSearchActivity;
import com.nj.wellsign.features.main.files.FilesSearchViewModel;
import com.nj.wellsign.features.main.files.FilesSearchViewModel_HiltModules;
import com.nj.wellsign.features.main.files.FilesSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.main.files.FilesSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.main.files.FilesViewModel;
import com.nj.wellsign.features.main.files.FilesViewModel_HiltModules;
import com.nj.wellsign.features.main.files.FilesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.main.files.FilesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.main.files.FinishedFileSelectionActivity;
import com.nj.wellsign.features.main.files.FinishedFileSelectionViewModel;
import com.nj.wellsign.features.main.files.FinishedFileSelectionViewModel_HiltModules;
import com.nj.wellsign.features.main.files.FinishedFileSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.main.files.FinishedFileSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.main.files.folder.FoldersActivity;
import com.nj.wellsign.features.main.files.folder.FoldersViewModel;
import com.nj.wellsign.features.main.files.folder.FoldersViewModel_HiltModules;
import com.nj.wellsign.features.main.files.folder.FoldersViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.main.files.folder.FoldersViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.main.files.folder.ov.FolderActivity;
import com.nj.wellsign.features.main.files.folder.ov.FolderAttachmentActivity;
import com.nj.wellsign.features.main.files.folder.ov.FolderShareContactSelectionActivity;
import com.nj.wellsign.features.main.files.folder.ov.FolderShareContactSelectionViewModel;
import com.nj.wellsign.features.main.files.folder.ov.FolderShareContactSelectionViewModel_HiltModules;
import com.nj.wellsign.features.main.files.folder.ov.FolderShareContactSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.main.files.folder.ov.FolderShareContactSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.main.mine.MineViewModel;
import com.nj.wellsign.features.main.mine.MineViewModel_HiltModules;
import com.nj.wellsign.features.main.mine.MineViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.main.mine.MineViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.media.domain.usecase.CapturePhotoUseCase;
import com.nj.wellsign.features.media.domain.usecase.CompressMediaIPhotoUseCase;
import com.nj.wellsign.features.media.domain.usecase.EnhanceImageUseCase;
import com.nj.wellsign.features.media.domain.usecase.GenerateImageFileUseCase;
import com.nj.wellsign.features.media.domain.usecase.MattingImageUseCase;
import com.nj.wellsign.features.media.domain.usecase.MergeImageUseCase;
import com.nj.wellsign.features.media.domain.usecase.ObtainGalleryPhotoUseCase;
import com.nj.wellsign.features.media.domain.usecase.ValidateLocalFileResultUseCase;
import com.nj.wellsign.features.media.presentation.ui.CaptureVariantActivity;
import com.nj.wellsign.features.media.presentation.ui.MediaActivity;
import com.nj.wellsign.features.media.presentation.viewmodel.CaptureVariantViewModel;
import com.nj.wellsign.features.media.presentation.viewmodel.CaptureVariantViewModel_HiltModules;
import com.nj.wellsign.features.media.presentation.viewmodel.CaptureVariantViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.media.presentation.viewmodel.CaptureVariantViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.media.presentation.viewmodel.MediaViewModel;
import com.nj.wellsign.features.media.presentation.viewmodel.MediaViewModel_HiltModules;
import com.nj.wellsign.features.media.presentation.viewmodel.MediaViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.media.presentation.viewmodel.MediaViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.reader.DraftReaderViewModel;
import com.nj.wellsign.features.reader.domain.usecase.DownloadFileObjectUseCase;
import com.nj.wellsign.features.reader.domain.usecase.DownloadOssObjectUseCase;
import com.nj.wellsign.features.reader.domain.usecase.GetAttachmentPreviewUrlUseCase;
import com.nj.wellsign.features.reader.domain.usecase.MergeFileUseCase;
import com.nj.wellsign.features.reader.domain.usecase.UploadOssObjectUseCase;
import com.nj.wellsign.features.reader.domain.usecase.UploadWsopObjectUseCase;
import com.nj.wellsign.features.reader.presentation.activity.AttachmentReaderActivity;
import com.nj.wellsign.features.reader.presentation.activity.DraftReaderActivity;
import com.nj.wellsign.features.reader.presentation.activity.FinishedReaderActivity;
import com.nj.wellsign.features.reader.presentation.activity.MergeFileActivity;
import com.nj.wellsign.features.reader.presentation.activity.OthersSignReaderActivity;
import com.nj.wellsign.features.reader.presentation.activity.SelfSignReaderActivity;
import com.nj.wellsign.features.reader.presentation.viewmodel.AttachmentViewModel;
import com.nj.wellsign.features.reader.presentation.viewmodel.AttachmentViewModel_HiltModules;
import com.nj.wellsign.features.reader.presentation.viewmodel.AttachmentViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.reader.presentation.viewmodel.AttachmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.reader.presentation.viewmodel.DraftReaderViewModel_HiltModules;
import com.nj.wellsign.features.reader.presentation.viewmodel.DraftReaderViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.reader.presentation.viewmodel.DraftReaderViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.reader.presentation.viewmodel.FinishedReaderViewModel;
import com.nj.wellsign.features.reader.presentation.viewmodel.FinishedReaderViewModel_HiltModules;
import com.nj.wellsign.features.reader.presentation.viewmodel.FinishedReaderViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.reader.presentation.viewmodel.FinishedReaderViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.reader.presentation.viewmodel.FormSettingsViewModel;
import com.nj.wellsign.features.reader.presentation.viewmodel.FormSettingsViewModel_HiltModules;
import com.nj.wellsign.features.reader.presentation.viewmodel.FormSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.reader.presentation.viewmodel.FormSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.reader.presentation.viewmodel.MergeFileViewModel;
import com.nj.wellsign.features.reader.presentation.viewmodel.MergeFileViewModel_HiltModules;
import com.nj.wellsign.features.reader.presentation.viewmodel.MergeFileViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.reader.presentation.viewmodel.MergeFileViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.reader.presentation.viewmodel.OthersSignReaderViewModel;
import com.nj.wellsign.features.reader.presentation.viewmodel.OthersSignReaderViewModel_HiltModules;
import com.nj.wellsign.features.reader.presentation.viewmodel.OthersSignReaderViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.reader.presentation.viewmodel.OthersSignReaderViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.reader.presentation.viewmodel.SelfSignReaderViewModel;
import com.nj.wellsign.features.reader.presentation.viewmodel.SelfSignReaderViewModel_HiltModules;
import com.nj.wellsign.features.reader.presentation.viewmodel.SelfSignReaderViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.reader.presentation.viewmodel.SelfSignReaderViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.settings.AccountLinkViewModel;
import com.nj.wellsign.features.settings.AccountLinkViewModel_HiltModules;
import com.nj.wellsign.features.settings.AccountLinkViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.settings.AccountLinkViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.settings.SettingsActivity;
import com.nj.wellsign.features.settings.SettingsViewModel;
import com.nj.wellsign.features.settings.SettingsViewModel_HiltModules;
import com.nj.wellsign.features.settings.SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.settings.SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.settings.SignPasswordSettingsModel;
import com.nj.wellsign.features.settings.SignPasswordSettingsModel_HiltModules;
import com.nj.wellsign.features.settings.SignPasswordSettingsModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.settings.SignPasswordSettingsModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.settings.SystemMessageActivity;
import com.nj.wellsign.features.settings.SystemMessageViewModel;
import com.nj.wellsign.features.settings.SystemMessageViewModel_HiltModules;
import com.nj.wellsign.features.settings.SystemMessageViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.settings.SystemMessageViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.settings.UserInfoActivity;
import com.nj.wellsign.features.settings.UserInfoViewModel;
import com.nj.wellsign.features.settings.ov.TutorialResourceActivity;
import com.nj.wellsign.features.settings.ov.UserInfoViewModel_HiltModules;
import com.nj.wellsign.features.settings.ov.UserInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.settings.ov.UserInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.signdetail.SignDetailActivity;
import com.nj.wellsign.features.signdetail.SignDetailViewModel;
import com.nj.wellsign.features.signdetail.SignDetailViewModel_HiltModules;
import com.nj.wellsign.features.signdetail.SignDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.signdetail.SignDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.signdetail.ov.RevokeSignViewModel;
import com.nj.wellsign.features.signdetail.ov.RevokeSignViewModel_HiltModules;
import com.nj.wellsign.features.signdetail.ov.RevokeSignViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.signdetail.ov.RevokeSignViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.signdetail.ov.SignLinkRevokingActivity;
import com.nj.wellsign.features.signflow.AppendFlowParticipantsActivity;
import com.nj.wellsign.features.signflow.AppendFlowParticipantsViewModel;
import com.nj.wellsign.features.signflow.AppendFlowParticipantsViewModel_HiltModules;
import com.nj.wellsign.features.signflow.AppendFlowParticipantsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.signflow.AppendFlowParticipantsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.signflow.FlowFileSelectionViewModel;
import com.nj.wellsign.features.signflow.FlowFileSelectionViewModel_HiltModules;
import com.nj.wellsign.features.signflow.FlowFileSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.signflow.FlowFileSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.signflow.FlowTemplateSelectionViewModel;
import com.nj.wellsign.features.signflow.FlowTemplateSelectionViewModel_HiltModules;
import com.nj.wellsign.features.signflow.FlowTemplateSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.signflow.FlowTemplateSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.signflow.SignFlowReturnActivity;
import com.nj.wellsign.features.signflow.SignFlowReturnViewModel;
import com.nj.wellsign.features.signflow.SignFlowReturnViewModel_HiltModules;
import com.nj.wellsign.features.signflow.SignFlowReturnViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.signflow.SignFlowReturnViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.signflow.SignFlowSettingsActivity;
import com.nj.wellsign.features.signflow.SignFlowSettingsViewModel;
import com.nj.wellsign.features.signflow.SignFlowSettingsViewModel_HiltModules;
import com.nj.wellsign.features.signflow.SignFlowSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.signflow.SignFlowSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.signflow.SignFlowShareActivity;
import com.nj.wellsign.features.signflow.SignFlowShareViewModel;
import com.nj.wellsign.features.signflow.SignFlowShareViewModel_HiltModules;
import com.nj.wellsign.features.signflow.SignFlowShareViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.signflow.SignFlowShareViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.signflow.signer.selection.SignerSelectionActivity;
import com.nj.wellsign.features.signflow.signer.selection.SignerSelectionViewModel;
import com.nj.wellsign.features.signflow.signer.selection.SignerSelectionViewModel_HiltModules;
import com.nj.wellsign.features.signflow.signer.selection.SignerSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.signflow.signer.selection.SignerSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.signflow.signer.settings.SignFlowSignerSettingsActivity;
import com.nj.wellsign.features.signflow.signer.settings.SignFlowSignerSettingsViewModel;
import com.nj.wellsign.features.signflow.signer.settings.SignFlowSignerSettingsViewModel_HiltModules;
import com.nj.wellsign.features.signflow.signer.settings.SignFlowSignerSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.signflow.signer.settings.SignFlowSignerSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.signseal.CreateSealActivity;
import com.nj.wellsign.features.signseal.SignSealActivity;
import com.nj.wellsign.features.signseal.SignSealViewModel;
import com.nj.wellsign.features.signseal.SignSealViewModel_HiltModules;
import com.nj.wellsign.features.signseal.SignSealViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.signseal.SignSealViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.signseal.SystemTemplateActivity;
import com.nj.wellsign.features.signseal.TemplateSignatureViewModel;
import com.nj.wellsign.features.signseal.TemplateSignatureViewModel_HiltModules;
import com.nj.wellsign.features.signseal.TemplateSignatureViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.signseal.TemplateSignatureViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.signseal.TemplateStampViewModel;
import com.nj.wellsign.features.signseal.TemplateStampViewModel_HiltModules;
import com.nj.wellsign.features.signseal.TemplateStampViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.signseal.TemplateStampViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.splash.domain.repository.SplashRepository;
import com.nj.wellsign.features.splash.domain.repository.SplashRepositoryImpl;
import com.nj.wellsign.features.splash.presentation.activity.SplashActivity;
import com.nj.wellsign.features.splash.presentation.viewmodel.SplashViewModel;
import com.nj.wellsign.features.splash.presentation.viewmodel.SplashViewModel_HiltModules;
import com.nj.wellsign.features.splash.presentation.viewmodel.SplashViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.splash.presentation.viewmodel.SplashViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.template.FileTemplatePreviewViewModel;
import com.nj.wellsign.features.template.FileTemplatePreviewViewModel_HiltModules;
import com.nj.wellsign.features.template.FileTemplatePreviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.template.FileTemplatePreviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.features.template.TemplateManagerActivity;
import com.nj.wellsign.features.template.TemplateManagerViewModel;
import com.nj.wellsign.features.template.TemplateManagerViewModel_HiltModules;
import com.nj.wellsign.features.template.TemplateManagerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.nj.wellsign.features.template.TemplateManagerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.nj.wellsign.thirdparty.parse.ParseRepository;
import com.nj.wellsign.thirdparty.parse.ParseRepositoryImpl;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Outer holder whose constructor is private and is not called anywhere in this class; the static
 * builder() method is its way in, and the component classes live inside it as private static
 * nested classes.
 */
public final class DaggerAppContext_HiltComponents_SingletonC {
  private DaggerAppContext_HiltComponents_SingletonC() {
  }

  /**
   * Returns a fresh Builder on each call with nothing cached, so two builder() chains give two
   * independent singleton graphs, each with its own repository instances.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the one module the singleton component needs; that ApplicationContextModule is later
   * the source of the Context passed to ContactsRepositoryImpl in SingletonCImpl's switch.
   */
  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) is called, and build() checks it.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Rejects null at once through checkNotNull, which throws NullPointerException, so a bad
     * argument fails here and not later in build(). Calling it twice keeps the last module passed.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Throws through checkBuilderRequirement, naming ApplicationContextModule, if the module was
     * never set; otherwise wires a new SingletonCImpl. The builder is not reset afterwards, so a
     * second build() makes a second, separate graph from the same module.
     */
    public AppContext_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Component for a View that sits inside a Fragment; it declares no bindings or methods of its
   * own and only carries the chain of ancestor references down to that level.
   */
  private static final class ViewWithFragmentCImpl extends AppContext_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    /**
     * Stores the four ancestors; the View argument is accepted but not kept in a field.
     */
    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Component for one Fragment; it borrows its activity's view-model factory and is the parent for
   * view-with-fragment components.
   */
  private static final class FragmentCImpl extends AppContext_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Self reference read by viewWithFragmentComponentBuilder(), so a child builder can be handed
     * this component the same way it is handed the ancestor fields.
     */
    private final FragmentCImpl fragmentCImpl = this;

    /**
     * Stores the three ancestors; the Fragment itself is not kept in a field.
     */
    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the owning ActivityCImpl, so a fragment sees the same 67-entry key map and a
     * ViewModelCBuilder tied to the same ActivityRetainedCImpl as its activity; no separate
     * view-model set exists for fragments.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Passes this fragment component along with its three ancestors, so a ViewWithFragmentCImpl
     * made here can reach all four levels. A new builder comes back on each call, and the caller
     * must still give it a View before build().
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Component for a View attached to an Activity with no Fragment in between; like
   * ViewWithFragmentCImpl it carries nothing but ancestor references.
   */
  private static final class ViewCImpl extends AppContext_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    /**
     * Stores the singleton, retained and activity components; the View argument is not kept.
     */
    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Component for one Activity. It holds the singleton and retained components, answers the
   * per-activity inject calls, and is where view-model lookups start, through getViewModelKeys()
   * and getHiltInternalFactoryFactory().
   */
  private static final class ActivityCImpl extends AppContext_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Self reference passed into the FragmentCBuilder and ViewCBuilder made below, so child
     * components point back to this activity component.
     */
    private final ActivityCImpl activityCImpl = this;

    /**
     * Stores the two ancestors; the Activity argument is not kept in a field.
     */
    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Each inject method in this class overrides a declaration in
     * AppContext_HiltComponents.ActivityC and has an empty body, so a call leaves the passed
     * activity exactly as it was.
     */
    @Override
    public void injectUserInfoActivity(UserInfoActivity userInfoActivity) {
    }

    @Override
    public void injectPersonRealNameAuthActivity(
        PersonRealNameAuthActivity personRealNameAuthActivity) {
    }

    @Override
    public void injectRealNameCertificateActivity(
        RealNameCertificateActivity realNameCertificateActivity) {
    }

    @Override
    public void injectQrcodeShareActivity(QrcodeShareActivity qrcodeShareActivity) {
    }

    @Override
    public void injectContactInfoActivity(ContactInfoActivity contactInfoActivity) {
    }

    @Override
    public void injectSuggestedFriendsActivity(SuggestedFriendsActivity suggestedFriendsActivity) {
    }

    @Override
    public void injectAddContactActivity(AddContactActivity addContactActivity) {
    }

    @Override
    public void injectJoinTeamActivity(JoinTeamActivity joinTeamActivity) {
    }

    @Override
    public void injectAddTeamMemberActivity(AddTeamMemberActivity addTeamMemberActivity) {
    }

    @Override
    public void injectDepartmentActivity(DepartmentActivity departmentActivity) {
    }

    @Override
    public void injectTeamNameEditActivity(TeamNameEditActivity teamNameEditActivity) {
    }

    @Override
    public void injectTeamInfoActivity(TeamInfoActivity teamInfoActivity) {
    }

    @Override
    public void injectTeamJoinRequestsActivity(TeamJoinRequestsActivity teamJoinRequestsActivity) {
    }

    @Override
    public void injectTeamRealNameAuthActivity(TeamRealNameAuthActivity teamRealNameAuthActivity) {
    }

    @Override
    public void injectTeamMemberFileReaderActivity(
        TeamMemberFileReaderActivity teamMemberFileReaderActivity) {
    }

    @Override
    public void injectTeamMemberFileActivity(TeamMemberFileActivity teamMemberFileActivity) {
    }

    @Override
    public void injectTeamMemberFileSelectorActivity(
        TeamMemberFileSelectorActivity teamMemberFileSelectorActivity) {
    }

    @Override
    public void injectSplashActivity(SplashActivity splashActivity) {
    }

    @Override
    public void injectLegalAgreementsActivity(LegalAgreementsActivity legalAgreementsActivity) {
    }

    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
    }

    @Override
    public void injectSignLinkRevokingActivity(SignLinkRevokingActivity signLinkRevokingActivity) {
    }

    @Override
    public void injectSignDetailActivity(SignDetailActivity signDetailActivity) {
    }

    @Override
    public void injectSignFlowShareActivity(SignFlowShareActivity signFlowShareActivity) {
    }

    @Override
    public void injectSignFlowSignerSettingsActivity(
        SignFlowSignerSettingsActivity signFlowSignerSettingsActivity) {
    }

    @Override
    public void injectSystemTemplateActivity(SystemTemplateActivity systemTemplateActivity) {
    }

    @Override
    public void injectSignSealActivity(SignSealActivity signSealActivity) {
    }

    @Override
    public void injectTemplateManagerActivity(TemplateManagerActivity templateManagerActivity) {
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
    }

    @Override
    public void injectSystemMessageActivity(SystemMessageActivity systemMessageActivity) {
    }

    @Override
    public void injectSettingsActivity(SettingsActivity settingsActivity) {
    }

    @Override
    public void injectTutorialResourceActivity(TutorialResourceActivity tutorialResourceActivity) {
    }

    @Override
    public void injectFilesSearchActivity(FilesSearchActivity filesSearchActivity) {
    }

    @Override
    public void injectOthersSignReaderActivity(OthersSignReaderActivity othersSignReaderActivity) {
    }

    @Override
    public void injectSelfSignReaderActivity(SelfSignReaderActivity selfSignReaderActivity) {
    }

    @Override
    public void injectFinishedReaderActivity(FinishedReaderActivity finishedReaderActivity) {
    }

    @Override
    public void injectMergeFileActivity(MergeFileActivity mergeFileActivity) {
    }

    @Override
    public void injectDraftReaderActivity(DraftReaderActivity draftReaderActivity) {
    }

    @Override
    public void injectAttachmentReaderActivity(AttachmentReaderActivity attachmentReaderActivity) {
    }

    @Override
    public void injectFinishedFileSelectionActivity(
        FinishedFileSelectionActivity finishedFileSelectionActivity) {
    }

    @Override
    public void injectDraftFileSelectionActivity(
        DraftFileSelectionActivity draftFileSelectionActivity) {
    }

    @Override
    public void injectFolderShareContactSelectionActivity(
        FolderShareContactSelectionActivity folderShareContactSelectionActivity) {
    }

    @Override
    public void injectFolderActivity(FolderActivity folderActivity) {
    }

    @Override
    public void injectFolderAttachmentActivity(FolderAttachmentActivity folderAttachmentActivity) {
    }

    @Override
    public void injectFoldersActivity(FoldersActivity foldersActivity) {
    }

    @Override
    public void injectSaveToAlbumActivity(SaveToAlbumActivity saveToAlbumActivity) {
    }

    @Override
    public void injectSignerSelectionActivity(SignerSelectionActivity signerSelectionActivity) {
    }

    @Override
    public void injectAppendFlowParticipantsActivity(
        AppendFlowParticipantsActivity appendFlowParticipantsActivity) {
    }

    @Override
    public void injectSignFlowReturnActivity(SignFlowReturnActivity signFlowReturnActivity) {
    }

    @Override
    public void injectSignFlowSettingsActivity(SignFlowSettingsActivity signFlowSettingsActivity) {
    }

    @Override
    public void injectCreateSealActivity(CreateSealActivity createSealActivity) {
    }

    @Override
    public void injectConsumeActivity(ConsumeActivity consumeActivity) {
    }

    @Override
    public void injectMediaActivity(MediaActivity mediaActivity) {
    }

    @Override
    public void injectCaptureVariantActivity(CaptureVariantActivity captureVariantActivity) {
    }

    @Override
    public void injectBiometricAuthActivity(BiometricAuthActivity biometricAuthActivity) {
    }

    /**
     * Builds a fresh InternalFactoryFactory on each call from two inputs: the key map from
     * getViewModelKeys() and a new ViewModelCBuilder bound to this activity's singleton and
     * retained components. Because that builder carries activityRetainedCImpl and not this
     * ActivityCImpl, the view-model components it produces hang off the retained component.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * New FragmentCBuilder on each call; all of them share activityCImpl, so every fragment
     * component made here points back to this one activity component.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * New ViewCBuilder on each call, bound to this activity; the View must still be supplied
     * before build().
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Maps each view-model class to the Boolean returned by its KeyModule.provide(). The map is
     * filled under lazyClassKeyName strings and wrapped by LazyClassKeyMap, which answers lookups
     * made with a Class. The size hint 67 matches the 67 put calls here and the 67 providers in
     * ViewModelCImpl; a class added to one list and not the other would be flagged here with no
     * provider, or the reverse. Two pairs share a simple name, DraftReaderViewModel and
     * UserInfoViewModel, so one class of each pair is written with its full package.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(MapBuilder.<String, Boolean>newMapBuilder(67).put(AccountLinkViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AccountLinkViewModel_HiltModules.KeyModule.provide()).put(AddContactViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AddContactViewModel_HiltModules.KeyModule.provide()).put(AddTeamMemberViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AddTeamMemberViewModel_HiltModules.KeyModule.provide()).put(AppendFlowParticipantsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AppendFlowParticipantsViewModel_HiltModules.KeyModule.provide()).put(ApplyInvoiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ApplyInvoiceViewModel_HiltModules.KeyModule.provide()).put(AttachmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AttachmentViewModel_HiltModules.KeyModule.provide()).put(BiometricAuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BiometricAuthViewModel_HiltModules.KeyModule.provide()).put(CaptureVariantViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CaptureVariantViewModel_HiltModules.KeyModule.provide()).put(ConsumeCenterViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ConsumeCenterViewModel_HiltModules.KeyModule.provide()).put(ConsumeDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ConsumeDetailViewModel_HiltModules.KeyModule.provide()).put(ContactInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ContactInfoViewModel_HiltModules.KeyModule.provide()).put(DataPackageDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DataPackageDetailViewModel_HiltModules.KeyModule.provide()).put(DepartmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DepartmentViewModel_HiltModules.KeyModule.provide()).put(DirectoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DirectoryViewModel_HiltModules.KeyModule.provide()).put(DraftFileSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DraftFileSelectionViewModel_HiltModules.KeyModule.provide()).put(com.nj.wellsign.features.reader.DraftReaderViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, com.nj.wellsign.features.reader.DraftReaderViewModel_HiltModules.KeyModule.provide()).put(DraftReaderViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DraftReaderViewModel_HiltModules.KeyModule.provide()).put(ExportViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ExportViewModel_HiltModules.KeyModule.provide()).put(FileTemplatePreviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FileTemplatePreviewViewModel_HiltModules.KeyModule.provide()).put(FilesSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FilesSearchViewModel_HiltModules.KeyModule.provide()).put(FilesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FilesViewModel_HiltModules.KeyModule.provide()).put(FinishedFileSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FinishedFileSelectionViewModel_HiltModules.KeyModule.provide()).put(FinishedReaderViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FinishedReaderViewModel_HiltModules.KeyModule.provide()).put(FlowFileSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FlowFileSelectionViewModel_HiltModules.KeyModule.provide()).put(FlowTemplateSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FlowTemplateSelectionViewModel_HiltModules.KeyModule.provide()).put(FolderShareContactSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FolderShareContactSelectionViewModel_HiltModules.KeyModule.provide()).put(FoldersViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FoldersViewModel_HiltModules.KeyModule.provide()).put(FormSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FormSettingsViewModel_HiltModules.KeyModule.provide()).put(HandoverTeamMemberViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HandoverTeamMemberViewModel_HiltModules.KeyModule.provide()).put(IssuedInvoicesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, IssuedInvoicesViewModel_HiltModules.KeyModule.provide()).put(JoinTeamViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, JoinTeamViewModel_HiltModules.KeyModule.provide()).put(LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LoginViewModel_HiltModules.KeyModule.provide()).put(MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MainViewModel_HiltModules.KeyModule.provide()).put(MediaViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MediaViewModel_HiltModules.KeyModule.provide()).put(MergeFileViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MergeFileViewModel_HiltModules.KeyModule.provide()).put(MineViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MineViewModel_HiltModules.KeyModule.provide()).put(OrderListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OrderListViewModel_HiltModules.KeyModule.provide()).put(OthersSignReaderViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OthersSignReaderViewModel_HiltModules.KeyModule.provide()).put(PersonRealNameAuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PersonRealNameAuthViewModel_HiltModules.KeyModule.provide()).put(QrcodeShareViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, QrcodeShareViewModel_HiltModules.KeyModule.provide()).put(RealNameCertificateViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RealNameCertificateViewModel_HiltModules.KeyModule.provide()).put(RealNameSignAuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RealNameSignAuthViewModel_HiltModules.KeyModule.provide()).put(RemoveTeamMemberViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RemoveTeamMemberViewModel_HiltModules.KeyModule.provide()).put(RevokeSignViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RevokeSignViewModel_HiltModules.KeyModule.provide()).put(SaveToAlbumViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SaveToAlbumViewModel_HiltModules.KeyModule.provide()).put(SelfSignReaderViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SelfSignReaderViewModel_HiltModules.KeyModule.provide()).put(SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SettingsViewModel_HiltModules.KeyModule.provide()).put(SignDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SignDetailViewModel_HiltModules.KeyModule.provide()).put(SignFlowReturnViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SignFlowReturnViewModel_HiltModules.KeyModule.provide()).put(SignFlowSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SignFlowSettingsViewModel_HiltModules.KeyModule.provide()).put(SignFlowShareViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SignFlowShareViewModel_HiltModules.KeyModule.provide()).put(SignFlowSignerSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SignFlowSignerSettingsViewModel_HiltModules.KeyModule.provide()).put(SignPasswordSettingsModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SignPasswordSettingsModel_HiltModules.KeyModule.provide()).put(SignSealViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SignSealViewModel_HiltModules.KeyModule.provide()).put(SignerSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SignerSelectionViewModel_HiltModules.KeyModule.provide()).put(SplashViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SplashViewModel_HiltModules.KeyModule.provide()).put(SuggestedFriendsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SuggestedFriendsViewModel_HiltModules.KeyModule.provide()).put(SystemMessageViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SystemMessageViewModel_HiltModules.KeyModule.provide()).put(TeamInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TeamInfoViewModel_HiltModules.KeyModule.provide()).put(TeamJoinRequestsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TeamJoinRequestsViewModel_HiltModules.KeyModule.provide()).put(TeamNameEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TeamNameEditViewModel_HiltModules.KeyModule.provide()).put(TeamRealNameAuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TeamRealNameAuthViewModel_HiltModules.KeyModule.provide()).put(TemplateManagerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TemplateManagerViewModel_HiltModules.KeyModule.provide()).put(TemplateSignatureViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TemplateSignatureViewModel_HiltModules.KeyModule.provide()).put(TemplateStampViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TemplateStampViewModel_HiltModules.KeyModule.provide()).put(com.nj.wellsign.features.settings.UserInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, com.nj.wellsign.features.settings.UserInfoViewModel_HiltModules.KeyModule.provide()).put(UserInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, UserInfoViewModel_HiltModules.KeyModule.provide()).build());
    }

    /**
     * Hands out a ViewModelCBuilder with the same two ancestors as the one inside
     * getHiltInternalFactoryFactory(); savedStateHandle and viewModelLifecycle still have to be
     * set on it before build().
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }
  }

  /**
   * Component built from one SavedStateHandle and ViewModelLifecycle pair. It owns one
   * SwitchingProvider per view-model class and exposes them through getHiltViewModelMap(), keyed
   * by class.
   */
  private static final class ViewModelCImpl extends AppContext_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Self reference handed to every SwitchingProvider created in the three initialize methods.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * These provider fields are assigned once, during the constructor, by initialize, initialize2
     * and initialize3, and read by getHiltViewModelMap(). None is DoubleCheck-wrapped, so each
     * get() on one of them constructs a new view model.
     */
    private Provider<AccountLinkViewModel> accountLinkViewModelProvider;

    private Provider<AddContactViewModel> addContactViewModelProvider;

    private Provider<AddTeamMemberViewModel> addTeamMemberViewModelProvider;

    private Provider<AppendFlowParticipantsViewModel> appendFlowParticipantsViewModelProvider;

    private Provider<ApplyInvoiceViewModel> applyInvoiceViewModelProvider;

    private Provider<AttachmentViewModel> attachmentViewModelProvider;

    private Provider<BiometricAuthViewModel> biometricAuthViewModelProvider;

    private Provider<CaptureVariantViewModel> captureVariantViewModelProvider;

    private Provider<ConsumeCenterViewModel> consumeCenterViewModelProvider;

    private Provider<ConsumeDetailViewModel> consumeDetailViewModelProvider;

    private Provider<ContactInfoViewModel> contactInfoViewModelProvider;

    private Provider<DataPackageDetailViewModel> dataPackageDetailViewModelProvider;

    private Provider<DepartmentViewModel> departmentViewModelProvider;

    private Provider<DirectoryViewModel> directoryViewModelProvider;

    private Provider<DraftFileSelectionViewModel> draftFileSelectionViewModelProvider;

    /**
     * Typed with the DraftReaderViewModel imported from features.reader, built by case 15; the
     * next field holds the class of the same simple name from
     * features.reader.presentation.viewmodel, built by case 16, hence the 2 in its name.
     */
    private Provider<DraftReaderViewModel> draftReaderViewModelProvider;

    private Provider<com.nj.wellsign.features.reader.presentation.viewmodel.DraftReaderViewModel> draftReaderViewModelProvider2;

    private Provider<ExportViewModel> exportViewModelProvider;

    private Provider<FileTemplatePreviewViewModel> fileTemplatePreviewViewModelProvider;

    private Provider<FilesSearchViewModel> filesSearchViewModelProvider;

    private Provider<FilesViewModel> filesViewModelProvider;

    private Provider<FinishedFileSelectionViewModel> finishedFileSelectionViewModelProvider;

    private Provider<FinishedReaderViewModel> finishedReaderViewModelProvider;

    private Provider<FlowFileSelectionViewModel> flowFileSelectionViewModelProvider;

    private Provider<FlowTemplateSelectionViewModel> flowTemplateSelectionViewModelProvider;

    private Provider<FolderShareContactSelectionViewModel> folderShareContactSelectionViewModelProvider;

    private Provider<FoldersViewModel> foldersViewModelProvider;

    private Provider<FormSettingsViewModel> formSettingsViewModelProvider;

    private Provider<HandoverTeamMemberViewModel> handoverTeamMemberViewModelProvider;

    private Provider<IssuedInvoicesViewModel> issuedInvoicesViewModelProvider;

    private Provider<JoinTeamViewModel> joinTeamViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<MediaViewModel> mediaViewModelProvider;

    private Provider<MergeFileViewModel> mergeFileViewModelProvider;

    private Provider<MineViewModel> mineViewModelProvider;

    private Provider<OrderListViewModel> orderListViewModelProvider;

    private Provider<OthersSignReaderViewModel> othersSignReaderViewModelProvider;

    private Provider<PersonRealNameAuthViewModel> personRealNameAuthViewModelProvider;

    private Provider<QrcodeShareViewModel> qrcodeShareViewModelProvider;

    private Provider<RealNameCertificateViewModel> realNameCertificateViewModelProvider;

    private Provider<RealNameSignAuthViewModel> realNameSignAuthViewModelProvider;

    private Provider<RemoveTeamMemberViewModel> removeTeamMemberViewModelProvider;

    private Provider<RevokeSignViewModel> revokeSignViewModelProvider;

    private Provider<SaveToAlbumViewModel> saveToAlbumViewModelProvider;

    private Provider<SelfSignReaderViewModel> selfSignReaderViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<SignDetailViewModel> signDetailViewModelProvider;

    private Provider<SignFlowReturnViewModel> signFlowReturnViewModelProvider;

    private Provider<SignFlowSettingsViewModel> signFlowSettingsViewModelProvider;

    private Provider<SignFlowShareViewModel> signFlowShareViewModelProvider;

    private Provider<SignFlowSignerSettingsViewModel> signFlowSignerSettingsViewModelProvider;

    /**
     * Registered in both maps like the view models around it, under index 52, despite the Model
     * suffix in its class name.
     */
    private Provider<SignPasswordSettingsModel> signPasswordSettingsModelProvider;

    private Provider<SignSealViewModel> signSealViewModelProvider;

    private Provider<SignerSelectionViewModel> signerSelectionViewModelProvider;

    private Provider<SplashViewModel> splashViewModelProvider;

    private Provider<SuggestedFriendsViewModel> suggestedFriendsViewModelProvider;

    private Provider<SystemMessageViewModel> systemMessageViewModelProvider;

    private Provider<TeamInfoViewModel> teamInfoViewModelProvider;

    private Provider<TeamJoinRequestsViewModel> teamJoinRequestsViewModelProvider;

    private Provider<TeamNameEditViewModel> teamNameEditViewModelProvider;

    private Provider<TeamRealNameAuthViewModel> teamRealNameAuthViewModelProvider;

    private Provider<TemplateManagerViewModel> templateManagerViewModelProvider;

    private Provider<TemplateSignatureViewModel> templateSignatureViewModelProvider;

    private Provider<TemplateStampViewModel> templateStampViewModelProvider;

    /**
     * Typed with the UserInfoViewModel imported from features.settings, built by case 65; the next
     * field holds the features.settings.ov class of the same simple name, built by case 66.
     */
    private Provider<UserInfoViewModel> userInfoViewModelProvider;

    private Provider<com.nj.wellsign.features.settings.ov.UserInfoViewModel> userInfoViewModelProvider2;

    /**
     * Wiring is split over three methods holding 25, 25 and 17 assignments, indices 0 to 24, 25 to
     * 49 and 50 to 66. Their order does not affect correctness, because a SwitchingProvider builds
     * nothing until get() is called, and getHiltViewModelMap() as an instance method cannot run
     * before this constructor has set every field.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);
      initialize3(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * The index given to each SwitchingProvider must equal the case label in
     * SwitchingProvider.get() that builds the matching class: index 0 reaches case 0, which
     * returns AccountLinkViewModel. A mismatch would hand a different view-model type back under
     * this field's key, and an index with no case throws AssertionError when get() is called.
     */
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.accountLinkViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.addContactViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.addTeamMemberViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.appendFlowParticipantsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.applyInvoiceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.attachmentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.biometricAuthViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.captureVariantViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.consumeCenterViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.consumeDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.contactInfoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.dataPackageDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.departmentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.directoryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.draftFileSelectionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.draftReaderViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.draftReaderViewModelProvider2 = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.exportViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.fileTemplatePreviewViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.filesSearchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.filesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.finishedFileSelectionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.finishedReaderViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.flowFileSelectionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.flowTemplateSelectionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    /**
     * Continues the numbering at 25 and stops at 49; the field names follow the same alphabetical
     * order as the map entries in getHiltViewModelMap().
     */
    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.folderShareContactSelectionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.foldersViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.formSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.handoverTeamMemberViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.issuedInvoicesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.joinTeamViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.mediaViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.mergeFileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
      this.mineViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35);
      this.orderListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 36);
      this.othersSignReaderViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 37);
      this.personRealNameAuthViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 38);
      this.qrcodeShareViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 39);
      this.realNameCertificateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 40);
      this.realNameSignAuthViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 41);
      this.removeTeamMemberViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 42);
      this.revokeSignViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 43);
      this.saveToAlbumViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 44);
      this.selfSignReaderViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 45);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 46);
      this.signDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 47);
      this.signFlowReturnViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 48);
      this.signFlowSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 49);
    }

    /**
     * Ends at 66, the highest index; the switch's default branch catches anything past it.
     */
    private void initialize3(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.signFlowShareViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 50);
      this.signFlowSignerSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 51);
      this.signPasswordSettingsModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 52);
      this.signSealViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 53);
      this.signerSelectionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 54);
      this.splashViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 55);
      this.suggestedFriendsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 56);
      this.systemMessageViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 57);
      this.teamInfoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 58);
      this.teamJoinRequestsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 59);
      this.teamNameEditViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 60);
      this.teamRealNameAuthViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 61);
      this.templateManagerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 62);
      this.templateSignatureViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 63);
      this.templateStampViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 64);
      this.userInfoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 65);
      this.userInfoViewModelProvider2 = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 66);
    }

    /**
     * Pairs each BindsModule key name with its provider, cast to the raw Provider type so it fits
     * the value type javax.inject.Provider<ViewModel>; dagger.internal.Provider extends
     * javax.inject.Provider, so the object passes through unchanged. A new map is built per call,
     * but the provider objects inside are the same fields each time, and looking one up creates
     * nothing until its get() runs.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(67).put(AccountLinkViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) accountLinkViewModelProvider)).put(AddContactViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) addContactViewModelProvider)).put(AddTeamMemberViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) addTeamMemberViewModelProvider)).put(AppendFlowParticipantsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) appendFlowParticipantsViewModelProvider)).put(ApplyInvoiceViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) applyInvoiceViewModelProvider)).put(AttachmentViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) attachmentViewModelProvider)).put(BiometricAuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) biometricAuthViewModelProvider)).put(CaptureVariantViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) captureVariantViewModelProvider)).put(ConsumeCenterViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) consumeCenterViewModelProvider)).put(ConsumeDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) consumeDetailViewModelProvider)).put(ContactInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) contactInfoViewModelProvider)).put(DataPackageDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) dataPackageDetailViewModelProvider)).put(DepartmentViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) departmentViewModelProvider)).put(DirectoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) directoryViewModelProvider)).put(DraftFileSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) draftFileSelectionViewModelProvider)).put(com.nj.wellsign.features.reader.DraftReaderViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) draftReaderViewModelProvider)).put(DraftReaderViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) draftReaderViewModelProvider2)).put(ExportViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) exportViewModelProvider)).put(FileTemplatePreviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) fileTemplatePreviewViewModelProvider)).put(FilesSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) filesSearchViewModelProvider)).put(FilesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) filesViewModelProvider)).put(FinishedFileSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) finishedFileSelectionViewModelProvider)).put(FinishedReaderViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) finishedReaderViewModelProvider)).put(FlowFileSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) flowFileSelectionViewModelProvider)).put(FlowTemplateSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) flowTemplateSelectionViewModelProvider)).put(FolderShareContactSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) folderShareContactSelectionViewModelProvider)).put(FoldersViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) foldersViewModelProvider)).put(FormSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) formSettingsViewModelProvider)).put(HandoverTeamMemberViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) handoverTeamMemberViewModelProvider)).put(IssuedInvoicesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) issuedInvoicesViewModelProvider)).put(JoinTeamViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) joinTeamViewModelProvider)).put(LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) loginViewModelProvider)).put(MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mainViewModelProvider)).put(MediaViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mediaViewModelProvider)).put(MergeFileViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mergeFileViewModelProvider)).put(MineViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mineViewModelProvider)).put(OrderListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) orderListViewModelProvider)).put(OthersSignReaderViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) othersSignReaderViewModelProvider)).put(PersonRealNameAuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) personRealNameAuthViewModelProvider)).put(QrcodeShareViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) qrcodeShareViewModelProvider)).put(RealNameCertificateViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) realNameCertificateViewModelProvider)).put(RealNameSignAuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) realNameSignAuthViewModelProvider)).put(RemoveTeamMemberViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) removeTeamMemberViewModelProvider)).put(RevokeSignViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) revokeSignViewModelProvider)).put(SaveToAlbumViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) saveToAlbumViewModelProvider)).put(SelfSignReaderViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) selfSignReaderViewModelProvider)).put(SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) settingsViewModelProvider)).put(SignDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) signDetailViewModelProvider)).put(SignFlowReturnViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) signFlowReturnViewModelProvider)).put(SignFlowSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) signFlowSettingsViewModelProvider)).put(SignFlowShareViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) signFlowShareViewModelProvider)).put(SignFlowSignerSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) signFlowSignerSettingsViewModelProvider)).put(SignPasswordSettingsModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) signPasswordSettingsModelProvider)).put(SignSealViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) signSealViewModelProvider)).put(SignerSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) signerSelectionViewModelProvider)).put(SplashViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) splashViewModelProvider)).put(SuggestedFriendsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) suggestedFriendsViewModelProvider)).put(SystemMessageViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) systemMessageViewModelProvider)).put(TeamInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) teamInfoViewModelProvider)).put(TeamJoinRequestsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) teamJoinRequestsViewModelProvider)).put(TeamNameEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) teamNameEditViewModelProvider)).put(TeamRealNameAuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) teamRealNameAuthViewModelProvider)).put(TemplateManagerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) templateManagerViewModelProvider)).put(TemplateSignatureViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) templateSignatureViewModelProvider)).put(TemplateStampViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) templateStampViewModelProvider)).put(com.nj.wellsign.features.settings.UserInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) userInfoViewModelProvider)).put(UserInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) userInfoViewModelProvider2)).build());
    }

    /**
     * Returns an empty map, so lookups for assisted view-model factories in this component find
     * nothing.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.<Class<?>, Object>emptyMap();
    }

    /**
     * One class stands in for 67 separate factories: the int id chooses which constructor get()
     * runs. It keeps references to three components, and get() reads repository providers from
     * singletonCImpl.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Fixed at construction; the values with a matching case are 0 to 66.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      /**
       * Switches on id and calls one constructor per call with no caching, so two get() calls on
       * the same provider return two distinct view models. Repository arguments come from
       * singletonCImpl's DoubleCheck providers and are shared; use cases made with new belong to
       * the one view model being built. The (T) cast is unchecked, so correctness rests on the
       * id-to-field pairing in the initialize methods.
       */
      @Override
      public T get() {
        switch (id) {
          case 0: // com.nj.wellsign.features.settings.AccountLinkViewModel 
          // Takes three shared repositories; the account-auth one also reaches LoginViewModel
          // (case 31) and SettingsViewModel (case 46), and kycRepositoryImplProvider also feeds
          // cases 38, 40 and 61, so all of these receive the same objects.
          return (T) new AccountLinkViewModel(singletonCImpl.accountAuthRepositoryImplProvider.get(), singletonCImpl.userRepositoryImplProvider.get(), singletonCImpl.kycRepositoryImplProvider.get());

          case 1: // com.nj.wellsign.features.main.directory.contact.AddContactViewModel 
          // The contacts repository here is shared with 15 other cases (2, 10, 12, 13, 25, 28, 30,
          // 32, 42, 54, 56, 58, 59, 60, 65); the user repository comes second in the argument
          // list.
          return (T) new AddContactViewModel(singletonCImpl.contactsRepositoryImplProvider.get(), singletonCImpl.userRepositoryImplProvider.get());

          case 2: // com.nj.wellsign.features.main.directory.team.AddTeamMemberViewModel 
          // The first get() on contactsRepositoryImplProvider, from whichever case runs first,
          // triggers case 5 of the singleton switch, which reads the application Context out of
          // applicationContextModule.
          return (T) new AddTeamMemberViewModel(singletonCImpl.contactsRepositoryImplProvider.get());

          case 3: // com.nj.wellsign.features.signflow.AppendFlowParticipantsViewModel 
          // One of ten cases (3, 24, 37, 43, 45, 47, 48, 49, 50, 62) that receive the single
          // SignFlowRepository held by signFlowRepositoryImplProvider.
          return (T) new AppendFlowParticipantsViewModel(singletonCImpl.signFlowRepositoryImplProvider.get());

          case 4: // com.nj.wellsign.features.consume.ApplyInvoiceViewModel 
          // consumeRepositoryImplProvider feeds six cases: 4, 9, 11, 17, 29 and 36, and all of
          // them get the same instance.
          return (T) new ApplyInvoiceViewModel(singletonCImpl.consumeRepositoryImplProvider.get());

          case 5: // com.nj.wellsign.features.reader.presentation.viewmodel.AttachmentViewModel 
          // Both arguments are use cases made with new, so each AttachmentViewModel gets its own
          // pair and shares nothing with other view models through them.
          return (T) new AttachmentViewModel(new DownloadOssObjectUseCase(), new GetAttachmentPreviewUrlUseCase());

          case 6: // com.nj.wellsign.features.kyc.BiometricAuthViewModel 
          // No arguments: building this view model touches no repository and so triggers no
          // singleton construction.
          return (T) new BiometricAuthViewModel();

          case 7: // com.nj.wellsign.features.media.presentation.viewmodel.CaptureVariantViewModel 
          // Three fresh use cases; CapturePhotoUseCase, MattingImageUseCase and
          // GenerateImageFileUseCase are also made separately for MediaViewModel in case 33, and
          // the two view models do not share those instances.
          return (T) new CaptureVariantViewModel(new CapturePhotoUseCase(), new MattingImageUseCase(), new GenerateImageFileUseCase());

          case 8: // com.nj.wellsign.features.consume.ConsumeCenterViewModel 
          // Takes the user repository alone, unlike cases 4, 9, 11, 29 and 36 from the same
          // consume package, which take consumeRepositoryImplProvider.
          return (T) new ConsumeCenterViewModel(singletonCImpl.userRepositoryImplProvider.get());

          case 9: // com.nj.wellsign.features.consume.ConsumeDetailViewModel 
          // Receives the consume repository instance also held by case 4 and the rest of that
          // group.
          return (T) new ConsumeDetailViewModel(singletonCImpl.consumeRepositoryImplProvider.get());

          case 10: // com.nj.wellsign.features.main.directory.contact.ContactInfoViewModel 
          // Contacts repository alone; a change to ContactsRepository's constructor or scope
          // reaches this case through singleton case 5, not here.
          return (T) new ContactInfoViewModel(singletonCImpl.contactsRepositoryImplProvider.get());

          case 11: // com.nj.wellsign.features.consume.DataPackageDetailViewModel 
          // Consume repository alone, the same object cases 9 and 36 receive.
          return (T) new DataPackageDetailViewModel(singletonCImpl.consumeRepositoryImplProvider.get());

          case 12: // com.nj.wellsign.features.main.directory.team.DepartmentViewModel 
          // Contacts repository alone, shared with the other team screens in cases 2, 28, 30, 42
          // and 58 to 60.
          return (T) new DepartmentViewModel(singletonCImpl.contactsRepositoryImplProvider.get());

          case 13: // com.nj.wellsign.features.main.directory.DirectoryViewModel 
          // Contacts repository alone; this object is the same one MainViewModel (case 32)
          // receives.
          return (T) new DirectoryViewModel(singletonCImpl.contactsRepositoryImplProvider.get());

          case 14: // com.nj.wellsign.features.main.files.DraftFileSelectionViewModel 
          // parseRepositoryImplProvider is the same provider that SingletonCImpl.parseRepository()
          // reads, so this view model and any caller of that accessor hold one ParseRepository.
          return (T) new DraftFileSelectionViewModel(singletonCImpl.parseRepositoryImplProvider.get(), singletonCImpl.filesRepositoryImplProvider.get());

          case 15: // com.nj.wellsign.features.reader.DraftReaderViewModel 
          // The features.reader variant, matched to the fully qualified features.reader keys in
          // both maps; its third argument is aliyunOssRepositoryImplProvider, where case 16 takes
          // bindSignSealRepositoryProvider instead.
          return (T) new DraftReaderViewModel(singletonCImpl.sDKORepositoryImplProvider.get(), singletonCImpl.filesRepositoryImplProvider.get(), singletonCImpl.aliyunOssRepositoryImplProvider.get());

          case 16: // com.nj.wellsign.features.reader.presentation.viewmodel.DraftReaderViewModel 
          // The presentation.viewmodel variant, written in full because its simple name clashes
          // with case 15. bindSignSealRepositoryProvider is the DoubleCheck wrapper around
          // signSealRepositoryImplProvider, so this receives the shared SignSealRepository.
          return (T) new com.nj.wellsign.features.reader.presentation.viewmodel.DraftReaderViewModel(singletonCImpl.sDKORepositoryImplProvider.get(), singletonCImpl.bindSignSealRepositoryProvider.get(), singletonCImpl.filesRepositoryImplProvider.get());

          case 17: // com.nj.wellsign.features.export.ExportViewModel 
          // Combines sDKORepositoryImplProvider, consume and files repositories; all three are
          // DoubleCheck-wrapped, so this view model holds the same three objects as the reader and
          // files cases that use them.
          return (T) new ExportViewModel(singletonCImpl.sDKORepositoryImplProvider.get(), singletonCImpl.consumeRepositoryImplProvider.get(), singletonCImpl.filesRepositoryImplProvider.get());

          case 18: // com.nj.wellsign.features.template.FileTemplatePreviewViewModel 
          // bindFileTemplateRepositoryProvider is read here and by case 62 alone;
          // aliyunOssRepositoryImplProvider is read here and by case 15 alone.
          return (T) new FileTemplatePreviewViewModel(singletonCImpl.bindFileTemplateRepositoryProvider.get(), singletonCImpl.sDKORepositoryImplProvider.get(), singletonCImpl.aliyunOssRepositoryImplProvider.get());

          case 19: // com.nj.wellsign.features.main.files.FilesSearchViewModel 
          // filesRepositoryImplProvider feeds eleven cases: 14 to 17, 19 to 22, 37, 45 and 47.
          return (T) new FilesSearchViewModel(singletonCImpl.filesRepositoryImplProvider.get());

          case 20: // com.nj.wellsign.features.main.files.FilesViewModel 
          // Same two repositories as case 14, in the same order, parse first and files second.
          return (T) new FilesViewModel(singletonCImpl.parseRepositoryImplProvider.get(), singletonCImpl.filesRepositoryImplProvider.get());

          case 21: // com.nj.wellsign.features.main.files.FinishedFileSelectionViewModel 
          // Takes files and parse in the reverse order from cases 14 and 20, following this
          // constructor's own parameter list; the two types differ, so a swapped order would not
          // compile.
          return (T) new FinishedFileSelectionViewModel(singletonCImpl.filesRepositoryImplProvider.get(), singletonCImpl.parseRepositoryImplProvider.get());

          case 22: // com.nj.wellsign.features.reader.presentation.viewmodel.FinishedReaderViewModel 
          // Same three arguments in the same order as case 16, so both reader view models share
          // the sDKO, sign-seal and files instances.
          return (T) new FinishedReaderViewModel(singletonCImpl.sDKORepositoryImplProvider.get(), singletonCImpl.bindSignSealRepositoryProvider.get(), singletonCImpl.filesRepositoryImplProvider.get());

          case 23: // com.nj.wellsign.features.signflow.FlowFileSelectionViewModel 
          // Parse repository alone, the object also returned by SingletonCImpl.parseRepository().
          return (T) new FlowFileSelectionViewModel(singletonCImpl.parseRepositoryImplProvider.get());

          case 24: // com.nj.wellsign.features.signflow.FlowTemplateSelectionViewModel 
          // SignFlow repository alone, the same instance used by the other sign-flow screens.
          return (T) new FlowTemplateSelectionViewModel(singletonCImpl.signFlowRepositoryImplProvider.get());

          case 25: // com.nj.wellsign.features.main.files.folder.ov.FolderShareContactSelectionViewModel 
          // Contacts repository alone, shared with signer selection in case 54.
          return (T) new FolderShareContactSelectionViewModel(singletonCImpl.contactsRepositoryImplProvider.get());

          case 26: // com.nj.wellsign.features.main.files.folder.FoldersViewModel 
          // Parse repository alone.
          return (T) new FoldersViewModel(singletonCImpl.parseRepositoryImplProvider.get());

          case 27: // com.nj.wellsign.features.reader.presentation.viewmodel.FormSettingsViewModel 
          // No arguments, so making it triggers no singleton construction.
          return (T) new FormSettingsViewModel();

          case 28: // com.nj.wellsign.features.main.directory.team.HandoverTeamMemberViewModel 
          // Contacts repository alone.
          return (T) new HandoverTeamMemberViewModel(singletonCImpl.contactsRepositoryImplProvider.get());

          case 29: // com.nj.wellsign.features.consume.IssuedInvoicesViewModel 
          // Consume repository alone.
          return (T) new IssuedInvoicesViewModel(singletonCImpl.consumeRepositoryImplProvider.get());

          case 30: // com.nj.wellsign.features.main.directory.team.JoinTeamViewModel 
          // Contacts repository alone.
          return (T) new JoinTeamViewModel(singletonCImpl.contactsRepositoryImplProvider.get());

          case 31: // com.nj.wellsign.features.login.LoginViewModel 
          // Takes account-auth then user; SettingsViewModel in case 46 takes the same two objects
          // in the opposite order.
          return (T) new LoginViewModel(singletonCImpl.accountAuthRepositoryImplProvider.get(), singletonCImpl.userRepositoryImplProvider.get());

          case 32: // com.nj.wellsign.features.main.MainViewModel 
          // Three shared repositories; this is one of ten cases using sDKORepositoryImplProvider
          // (15, 16, 17, 18, 22, 32, 37, 44, 45, 49) and one of the sixteen contacts cases.
          return (T) new MainViewModel(singletonCImpl.sDKORepositoryImplProvider.get(), singletonCImpl.userRepositoryImplProvider.get(), singletonCImpl.contactsRepositoryImplProvider.get());

          case 33: // com.nj.wellsign.features.media.presentation.viewmodel.MediaViewModel 
          // Eight use cases, each made with new on this call, and no repository; building one
          // MediaViewModel allocates eight fresh objects besides the view model itself.
          return (T) new MediaViewModel(new CapturePhotoUseCase(), new ObtainGalleryPhotoUseCase(), new ValidateLocalFileResultUseCase(), new CompressMediaIPhotoUseCase(), new EnhanceImageUseCase(), new MattingImageUseCase(), new GenerateImageFileUseCase(), new MergeImageUseCase());

          case 34: // com.nj.wellsign.features.reader.presentation.viewmodel.MergeFileViewModel 
          // A fresh MergeFileUseCase paired with the shared ParseRepository.
          return (T) new MergeFileViewModel(new MergeFileUseCase(), singletonCImpl.parseRepositoryImplProvider.get());

          case 35: // com.nj.wellsign.features.main.mine.MineViewModel 
          // User repository alone; userRepositoryImplProvider is read by 15 cases (0, 1, 8, 31,
          // 32, 35, 37, 41, 45, 46, 52, 55, 57, 64, 65).
          return (T) new MineViewModel(singletonCImpl.userRepositoryImplProvider.get());

          case 36: // com.nj.wellsign.features.consume.OrderListViewModel 
          // Consume repository alone.
          return (T) new OrderListViewModel(singletonCImpl.consumeRepositoryImplProvider.get());

          case 37: // com.nj.wellsign.features.reader.presentation.viewmodel.OthersSignReaderViewModel 
          // Five shared repositories, the largest repository set in this switch, matched by case
          // 45, which takes the same five in the same order.
          return (T) new OthersSignReaderViewModel(singletonCImpl.sDKORepositoryImplProvider.get(), singletonCImpl.bindSignSealRepositoryProvider.get(), singletonCImpl.filesRepositoryImplProvider.get(), singletonCImpl.signFlowRepositoryImplProvider.get(), singletonCImpl.userRepositoryImplProvider.get());

          case 38: // com.nj.wellsign.features.kyc.PersonRealNameAuthViewModel 
          // kycRepositoryImplProvider alone, the same object cases 0, 40 and 61 receive.
          return (T) new PersonRealNameAuthViewModel(singletonCImpl.kycRepositoryImplProvider.get());

          case 39: // com.nj.wellsign.features.main.directory.contact.QrcodeShareViewModel 
          // No arguments.
          return (T) new QrcodeShareViewModel();

          case 40: // com.nj.wellsign.features.kyc.RealNameCertificateViewModel 
          // kycRepositoryImplProvider alone.
          return (T) new RealNameCertificateViewModel(singletonCImpl.kycRepositoryImplProvider.get());

          case 41: // com.nj.wellsign.core.component.realnamesign.RealNameSignAuthViewModel 
          // signPasswordRepositoryImplProvider is read here and in case 52 alone, and both pair it
          // with the user repository in the same order.
          return (T) new RealNameSignAuthViewModel(singletonCImpl.signPasswordRepositoryImplProvider.get(), singletonCImpl.userRepositoryImplProvider.get());

          case 42: // com.nj.wellsign.features.main.directory.team.RemoveTeamMemberViewModel 
          // Contacts repository alone.
          return (T) new RemoveTeamMemberViewModel(singletonCImpl.contactsRepositoryImplProvider.get());

          case 43: // com.nj.wellsign.features.signdetail.ov.RevokeSignViewModel 
          // SignFlow repository alone.
          return (T) new RevokeSignViewModel(singletonCImpl.signFlowRepositoryImplProvider.get());

          case 44: // com.nj.wellsign.features.export.ov.SaveToAlbumViewModel 
          // The provider is typed SDKORepository, but this constructor takes the concrete
          // SDKORepositoryImpl, hence the cast. It holds because case 9 of SingletonCImpl's switch
          // builds an SDKORepositoryImpl; if that case returned some other SDKORepository
          // implementation, this line would throw ClassCastException on the first get().
          return (T) new SaveToAlbumViewModel((SDKORepositoryImpl) singletonCImpl.sDKORepositoryImplProvider.get());

          case 45: // com.nj.wellsign.features.reader.presentation.viewmodel.SelfSignReaderViewModel 
          // Same five repositories in the same order as case 37.
          return (T) new SelfSignReaderViewModel(singletonCImpl.sDKORepositoryImplProvider.get(), singletonCImpl.bindSignSealRepositoryProvider.get(), singletonCImpl.filesRepositoryImplProvider.get(), singletonCImpl.signFlowRepositoryImplProvider.get(), singletonCImpl.userRepositoryImplProvider.get());

          case 46: // com.nj.wellsign.features.settings.SettingsViewModel 
          // User then account-auth, both shared singletons.
          return (T) new SettingsViewModel(singletonCImpl.userRepositoryImplProvider.get(), singletonCImpl.accountAuthRepositoryImplProvider.get());

          case 47: // com.nj.wellsign.features.signdetail.SignDetailViewModel 
          // Files, signFlow and parse, all three shared with other cases, so this view model holds
          // the same instances as the file lists and sign-flow screens.
          return (T) new SignDetailViewModel(singletonCImpl.filesRepositoryImplProvider.get(), singletonCImpl.signFlowRepositoryImplProvider.get(), singletonCImpl.parseRepositoryImplProvider.get());

          case 48: // com.nj.wellsign.features.signflow.SignFlowReturnViewModel 
          // SignFlow repository alone.
          return (T) new SignFlowReturnViewModel(singletonCImpl.signFlowRepositoryImplProvider.get());

          case 49: // com.nj.wellsign.features.signflow.SignFlowSettingsViewModel 
          // A fresh DownloadFileObjectUseCase plus the shared signFlow and sDKO repositories.
          return (T) new SignFlowSettingsViewModel(new DownloadFileObjectUseCase(), singletonCImpl.signFlowRepositoryImplProvider.get(), singletonCImpl.sDKORepositoryImplProvider.get());

          case 50: // com.nj.wellsign.features.signflow.SignFlowShareViewModel 
          // SignFlow repository alone.
          return (T) new SignFlowShareViewModel(singletonCImpl.signFlowRepositoryImplProvider.get());

          case 51: // com.nj.wellsign.features.signflow.signer.settings.SignFlowSignerSettingsViewModel 
          // No arguments.
          return (T) new SignFlowSignerSettingsViewModel();

          case 52: // com.nj.wellsign.features.settings.SignPasswordSettingsModel 
          // Same argument pair and order as case 41.
          return (T) new SignPasswordSettingsModel(singletonCImpl.signPasswordRepositoryImplProvider.get(), singletonCImpl.userRepositoryImplProvider.get());

          case 53: // com.nj.wellsign.features.signseal.SignSealViewModel 
          // Gets a SignSealRepositoryImpl made with new on this call, not the object held by
          // bindSignSealRepositoryProvider, so whatever that object holds is separate from the one
          // instance that cases 16, 22, 37, 45, 63 and 64 share.
          return (T) new SignSealViewModel(new SignSealRepositoryImpl());

          case 54: // com.nj.wellsign.features.signflow.signer.selection.SignerSelectionViewModel 
          // Contacts repository alone.
          return (T) new SignerSelectionViewModel(singletonCImpl.contactsRepositoryImplProvider.get());

          case 55: // com.nj.wellsign.features.splash.presentation.viewmodel.SplashViewModel 
          // splashRepositoryImplProvider is read by this case alone, so the first SplashViewModel
          // is what triggers singleton case 14 to build SplashRepositoryImpl.
          return (T) new SplashViewModel(singletonCImpl.splashRepositoryImplProvider.get(), singletonCImpl.userRepositoryImplProvider.get());

          case 56: // com.nj.wellsign.features.main.directory.contact.SuggestedFriendsViewModel 
          // Contacts repository alone.
          return (T) new SuggestedFriendsViewModel(singletonCImpl.contactsRepositoryImplProvider.get());

          case 57: // com.nj.wellsign.features.settings.SystemMessageViewModel 
          // User and parse repositories, both shared.
          return (T) new SystemMessageViewModel(singletonCImpl.userRepositoryImplProvider.get(), singletonCImpl.parseRepositoryImplProvider.get());

          case 58: // com.nj.wellsign.features.main.directory.team.TeamInfoViewModel 
          // Contacts repository alone.
          return (T) new TeamInfoViewModel(singletonCImpl.contactsRepositoryImplProvider.get());

          case 59: // com.nj.wellsign.features.main.directory.team.TeamJoinRequestsViewModel 
          // Contacts repository alone.
          return (T) new TeamJoinRequestsViewModel(singletonCImpl.contactsRepositoryImplProvider.get());

          case 60: // com.nj.wellsign.features.main.directory.team.TeamNameEditViewModel 
          // Contacts repository alone.
          return (T) new TeamNameEditViewModel(singletonCImpl.contactsRepositoryImplProvider.get());

          case 61: // com.nj.wellsign.features.kyc.TeamRealNameAuthViewModel 
          // kycRepositoryImplProvider alone.
          return (T) new TeamRealNameAuthViewModel(singletonCImpl.kycRepositoryImplProvider.get());

          case 62: // com.nj.wellsign.features.template.TemplateManagerViewModel 
          // Two fresh upload use cases plus shared signFlow and file-template repositories; the
          // file-template instance is the same one case 18 receives.
          return (T) new TemplateManagerViewModel(new UploadOssObjectUseCase(), new UploadWsopObjectUseCase(), singletonCImpl.signFlowRepositoryImplProvider.get(), singletonCImpl.bindFileTemplateRepositoryProvider.get());

          case 63: // com.nj.wellsign.features.signseal.TemplateSignatureViewModel 
          // bindSignSealRepositoryProvider alone, the instance shared with the reader view models.
          return (T) new TemplateSignatureViewModel(singletonCImpl.bindSignSealRepositoryProvider.get());

          case 64: // com.nj.wellsign.features.signseal.TemplateStampViewModel 
          // Shared sign-seal repository then user repository.
          return (T) new TemplateStampViewModel(singletonCImpl.bindSignSealRepositoryProvider.get(), singletonCImpl.userRepositoryImplProvider.get());

          case 65: // com.nj.wellsign.features.settings.UserInfoViewModel 
          // The features.settings UserInfoViewModel, matched to the fully qualified
          // features.settings keys in both maps; it takes the user and contacts repositories.
          return (T) new UserInfoViewModel(singletonCImpl.userRepositoryImplProvider.get(), singletonCImpl.contactsRepositoryImplProvider.get());

          case 66: // com.nj.wellsign.features.settings.ov.UserInfoViewModel 
          // The features.settings.ov class of the same simple name, written in full; unlike case
          // 65 it takes no arguments.
          return (T) new com.nj.wellsign.features.settings.ov.UserInfoViewModel();

          // Reached only when a SwitchingProvider was built with an id outside 0 to 66; the
          // AssertionError carries that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Component between the singleton and activity components; the ActivityCImpl and ViewModelCImpl
   * instances created under it point back to it.
   */
  private static final class ActivityRetainedCImpl extends AppContext_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    /**
     * Self reference passed to the lifecycle SwitchingProvider and to each ActivityCBuilder.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * DoubleCheck-wrapped, so getActivityRetainedLifecycle() returns one object for the life of
     * this component, however often it is called.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Wraps id 0 in DoubleCheck; the factory call in case 0 runs on the first get(), not here.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * New ActivityCBuilder on each call, all bound to this retained component, so activities built
     * through them share it as the parent of their view-model components.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Same id-switch pattern as the other SwitchingProvider classes, with a single binding.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      /**
       * Only id 0 has a case; any other id throws AssertionError.
       */
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Component for a Service; it holds the singleton reference, and the Service passed in is not
   * kept in a field.
   */
  private static final class ServiceCImpl extends AppContext_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  /**
   * Root component holding the application-wide providers. Every child component gets a reference
   * to this object and reads its provider fields directly, so what the wrapped providers return is
   * the same across the graph.
   */
  private static final class SingletonCImpl extends AppContext_HiltComponents.SingletonC {
    /**
     * Kept so case 5 of the switch can pull the application Context from it when
     * ContactsRepositoryImpl is first built.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Self reference passed into each SwitchingProvider and builder created by this component.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Field declaration order differs from the order initialize() assigns them; only assignment
     * order matters, and only where one field wraps another.
     */
    private Provider<FilesRepository> filesRepositoryImplProvider;

    private Provider<KycRepository> kycRepositoryImplProvider;

    private Provider<SDKORepository> sDKORepositoryImplProvider;

    /**
     * Creates a new SignSealRepositoryImpl on each get(); view models read
     * bindSignSealRepositoryProvider, which wraps this one in DoubleCheck and so yields a single
     * instance.
     */
    private Provider<SignSealRepository> signSealRepositoryImplProvider;

    private Provider<SignSealRepository> bindSignSealRepositoryProvider;

    /**
     * Creates a new FileTemplateRepositoryImpl on each get(); bindFileTemplateRepositoryProvider
     * wraps it so cases 18 and 62 share one instance.
     */
    private Provider<FileTemplateRepository> fileTemplateRepositoryImplProvider;

    private Provider<FileTemplateRepository> bindFileTemplateRepositoryProvider;

    /**
     * Scoped, so applicationScope() returns the same CoroutineScope on every call.
     */
    private Provider<CoroutineScope> provideApplicationScopeProvider;

    private Provider<ParseRepository> parseRepositoryImplProvider;

    private Provider<AccountAuthRepository> accountAuthRepositoryImplProvider;

    private Provider<UserRepository> userRepositoryImplProvider;

    private Provider<ContactsRepository> contactsRepositoryImplProvider;

    private Provider<SignFlowRepository> signFlowRepositoryImplProvider;

    private Provider<ConsumeRepository> consumeRepositoryImplProvider;

    private Provider<AliyunOssRepository> aliyunOssRepositoryImplProvider;

    private Provider<SignPasswordRepository> signPasswordRepositoryImplProvider;

    private Provider<SplashRepository> splashRepositoryImplProvider;

    /**
     * Keeps the module before running initialize(), since case 5 of the switch reads it later.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    /**
     * These assignments create providers only; no repository is constructed until something calls
     * get(). DoubleCheck.provider wraps a provider so the first get() runs its case and later
     * calls return that cached result, with locking so that concurrent first calls still yield one
     * instance.
     */
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Index 0 here matches case 0 below; every index passed in this method must match the case
      // label that builds its type.
      this.provideApplicationScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 0));
      this.parseRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<ParseRepository>(singletonCImpl, 1));
      this.accountAuthRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<AccountAuthRepository>(singletonCImpl, 2));
      this.userRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<UserRepository>(singletonCImpl, 3));
      this.kycRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<KycRepository>(singletonCImpl, 4));
      this.contactsRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<ContactsRepository>(singletonCImpl, 5));
      this.signFlowRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<SignFlowRepository>(singletonCImpl, 6));
      this.consumeRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<ConsumeRepository>(singletonCImpl, 7));
      this.filesRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<FilesRepository>(singletonCImpl, 8));
      this.sDKORepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<SDKORepository>(singletonCImpl, 9));
      this.aliyunOssRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<AliyunOssRepository>(singletonCImpl, 10));
      // The unscoped implementation providers are kept alongside their scoped bindings.
      this.signSealRepositoryImplProvider = new SwitchingProvider<SignSealRepository>(singletonCImpl, 11);
      // Must come after the line above, since it wraps the field assigned there; read earlier,
      // that field would still be null when passed to DoubleCheck.provider.
      this.bindSignSealRepositoryProvider = DoubleCheck.provider(signSealRepositoryImplProvider);
      this.fileTemplateRepositoryImplProvider = new SwitchingProvider<FileTemplateRepository>(singletonCImpl, 12);
      // Same ordering need as the sign-seal pair: the unscoped file-template provider has to be
      // assigned before it is wrapped.
      this.bindFileTemplateRepositoryProvider = DoubleCheck.provider(fileTemplateRepositoryImplProvider);
      // Index 13 builds SignPasswordRepositoryImpl, read by view-model cases 41 and 52.
      this.signPasswordRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<SignPasswordRepository>(singletonCImpl, 13));
      this.splashRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<SplashRepository>(singletonCImpl, 14));
    }

    /**
     * Returns an empty set, so this graph contributes no values for that flag.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    /**
     * Empty body: the AppContext passed in is left unchanged.
     */
    @Override
    public void injectAppContext(AppContext appContext) {
    }

    /**
     * New builder on each call; each ActivityRetainedCImpl built from it still shares this
     * component's repositories.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * New ServiceCBuilder on each call; the Service must still be set before build().
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Calls the factory each time; this class keeps no cached dispatcher, unlike the scoped
     * providers.
     */
    @Override
    public CoroutineDispatcher mainDispatcher() {
      return CoreModule_ProvideMainDispatcherFactory.provideMainDispatcher();
    }

    /**
     * Same pattern as mainDispatcher(): a direct factory call with no caching here.
     */
    @Override
    public CoroutineDispatcher defaultDispatcher() {
      return CoreModule_ProvideDefaultDispatcherFactory.provideDefaultDispatcher();
    }

    /**
     * Same pattern again: a direct factory call on each request.
     */
    @Override
    public CoroutineDispatcher ioDispatcher() {
      return CoreModule_ProvideIoDispatcherFactory.provideIoDispatcher();
    }

    /**
     * Returns the DoubleCheck-cached scope, which case 0 builds on the first call.
     */
    @Override
    public CoroutineScope applicationScope() {
      return provideApplicationScopeProvider.get();
    }

    /**
     * Returns the same ParseRepository instance that the view-model switch passes to cases 14, 20,
     * 21, 23, 26, 34, 47 and 57.
     */
    @Override
    public ParseRepository parseRepository() {
      return parseRepositoryImplProvider.get();
    }

    /**
     * Switch-based provider for the singleton bindings, ids 0 to 14; sharing comes from the
     * DoubleCheck wrappers applied in initialize(), not from this class.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      /**
       * Constructs one new object per call, so a provider left unwrapped, such as
       * signSealRepositoryImplProvider, returns a new repository each time.
       */
      @Override
      public T get() {
        switch (id) {
          case 0: // kotlinx.coroutines.CoroutineScope 
          return (T) CoreModule_ProvideApplicationScopeFactory.provideApplicationScope();

          case 1: // com.nj.wellsign.thirdparty.parse.ParseRepository 
          return (T) new ParseRepositoryImpl();

          case 2: // com.nj.wellsign.common.repository.AccountAuthRepository 
          return (T) new AccountAuthRepositoryImpl();

          case 3: // com.nj.wellsign.common.repository.UserRepository 
          return (T) new UserRepositoryImpl();

          case 4: // com.nj.wellsign.common.repository.KycRepository 
          return (T) new KycRepositoryImpl();

          case 5: // com.nj.wellsign.common.repository.ContactsRepository 
          // The one case here taking an argument: the application Context obtained from
          // applicationContextModule through ApplicationContextModule_ProvideContextFactory.
          return (T) new ContactsRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 6: // com.nj.wellsign.common.repository.SignFlowRepository 
          return (T) new SignFlowRepositoryImpl();

          case 7: // com.nj.wellsign.common.repository.ConsumeRepository 
          return (T) new ConsumeRepositoryImpl();

          case 8: // com.nj.wellsign.common.repository.FilesRepository 
          return (T) new FilesRepositoryImpl();

          case 9: // com.nj.wellsign.common.repository.SDKORepository 
          return (T) new SDKORepositoryImpl();

          case 10: // com.nj.wellsign.common.repository.AliyunOssRepository 
          return (T) new AliyunOssRepositoryImpl();

          // Backs the unscoped signSealRepositoryImplProvider, which
          // bindSignSealRepositoryProvider wraps.
          case 11: // com.nj.wellsign.common.repository.SignSealRepositoryImpl 
          return (T) new SignSealRepositoryImpl();

          // Backs the unscoped fileTemplateRepositoryImplProvider, which
          // bindFileTemplateRepositoryProvider wraps.
          case 12: // com.nj.wellsign.common.repository.FileTemplateRepositoryImpl 
          return (T) new FileTemplateRepositoryImpl();

          case 13: // com.nj.wellsign.common.repository.SignPasswordRepository 
          return (T) new SignPasswordRepositoryImpl();

          case 14: // com.nj.wellsign.features.splash.domain.repository.SplashRepository 
          return (T) new SplashRepositoryImpl();

          // Reached only when an id outside 0 to 14 was passed in initialize().
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Collects the two values a ViewModelCImpl requires; ActivityCImpl creates one on each call of
   * getHiltInternalFactoryFactory() or getViewModelComponentBuilder().
   */
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // Null is rejected immediately with NullPointerException; a second call replaces the earlier
      // handle.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      // Same null check as savedStateHandle(); the value is stored for build().
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Both values must be set or checkBuilderRequirement throws naming the missing type;
     * SavedStateHandle is checked first, so if neither was set, the error names SavedStateHandle.
     * The builder is not cleared, so a second build() makes another ViewModelCImpl with the same
     * pair.
     */
    @Override
    public AppContext_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builder for ViewCImpl, bound to one activity component.
   */
  private static final class ViewCBuilder implements ViewComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      // NullPointerException on null; the last View set wins.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public AppContext_HiltComponents.ViewC build() {
      // Throws if no View was set; otherwise creates a new ViewCImpl under this builder's
      // activity.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Builder for ViewWithFragmentCImpl, bound to one fragment component and its ancestors.
   */
  private static final class ViewWithFragmentCBuilder implements ViewWithFragmentComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // NullPointerException on null; the last View set wins.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public AppContext_HiltComponents.ViewWithFragmentC build() {
      // Throws if no View was set; otherwise creates a component that keeps all four ancestors.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builder for FragmentCImpl, bound to one activity component.
   */
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // NullPointerException on null.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public AppContext_HiltComponents.FragmentC build() {
      // Throws if no Fragment was set; the new FragmentCImpl shares this builder's activity
      // component.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builder for ActivityCImpl, bound to one retained component.
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // NullPointerException on null.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public AppContext_HiltComponents.ActivityC build() {
      // Throws if no Activity was set; otherwise creates an ActivityCImpl under this builder's
      // retained component.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builder for ActivityRetainedCImpl, bound to the singleton component.
   */
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // NullPointerException on null.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public AppContext_HiltComponents.ActivityRetainedC build() {
      // Throws if no SavedStateHandleHolder was set; each build() makes a new retained component
      // with its own lifecycle provider.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Builder for ServiceCImpl, bound to the singleton component.
   */
  private static final class ServiceCBuilder implements ServiceComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // NullPointerException on null.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public AppContext_HiltComponents.ServiceC build() {
      // Throws if no Service was set; otherwise creates a ServiceCImpl holding the singleton
      // reference.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }
}
