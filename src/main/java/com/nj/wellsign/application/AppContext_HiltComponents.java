/*
 * Declares one abstract component type per Android scope, and the interfaces listed on each decide
 * what that scope can inject and which child components it can build. SingletonC is the root and
 * builds ActivityRetainedC and ServiceC through its builder entry points. ActivityRetainedC builds
 * ActivityC, ActivityC builds FragmentC and ViewC, and FragmentC builds ViewWithFragmentC. Code
 * reaches a component by casting it to one of these interfaces, so each interface must stay listed
 * on the right type.
 */
package com.nj.wellsign.application;

import com.nj.wellsign.core.di.CoreEntryPoint;
import com.nj.wellsign.thirdparty.parse.ParseRepositoryEntryPoint;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;

/**
 * The component types of the app's Hilt graph, which DaggerAppContext_HiltComponents_SingletonC
 * implements: each one carries the injectors and entry points that its scope serves.
 */
public final class AppContext_HiltComponents {
  /**
   * A private constructor means the enclosing class is never instantiated from outside; it only
   * groups the nested component types.
   */
  private AppContext_HiltComponents() {
  }

  /**
   * Root component for the whole process. Hilt_AppContext.hiltInternalInject casts
   * generatedComponent() to AppContext_GeneratedInjector, so removing that interface would make
   * the cast throw ClassCastException at startup. CoreEntryPoint and ParseRepositoryEntryPoint let
   * code that is not injected read singletons from this component. The two builder entry points
   * are how the retained-activity and service components get created.
   */
  public abstract static class SingletonC implements AppContext_GeneratedInjector,
      CoreEntryPoint,
      ParseRepositoryEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Component that outlives an activity's configuration changes.
   * ActivityComponentBuilderEntryPoint lets each activity build its own ActivityC under it, and
   * the lifecycle entry point exposes the retained lifecycle object.
   */
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
  }

  /**
   * Each *_GeneratedInjector listed here is the cast target that the matching activity uses to
   * inject itself. An activity whose injector is not in this list cannot be injected through this
   * component. The default view-model factory entry points serve those activities' view models.
   * The fragment and view builder entry points let child components be created from the activity's
   * component.
   */
  public abstract static class ActivityC implements com.nj.wellsign.features.consume.ConsumeActivity_GeneratedInjector,
      com.nj.wellsign.features.export.ov.SaveToAlbumActivity_GeneratedInjector,
      com.nj.wellsign.features.kyc.BiometricAuthActivity_GeneratedInjector,
      com.nj.wellsign.features.kyc.PersonRealNameAuthActivity_GeneratedInjector,
      com.nj.wellsign.features.kyc.RealNameCertificateActivity_GeneratedInjector,
      com.nj.wellsign.features.kyc.TeamRealNameAuthActivity_GeneratedInjector,
      com.nj.wellsign.features.login.LegalAgreementsActivity_GeneratedInjector,
      com.nj.wellsign.features.login.LoginActivity_GeneratedInjector,
      com.nj.wellsign.features.main.MainActivity_GeneratedInjector,
      com.nj.wellsign.features.main.directory.contact.AddContactActivity_GeneratedInjector,
      com.nj.wellsign.features.main.directory.contact.ContactInfoActivity_GeneratedInjector,
      com.nj.wellsign.features.main.directory.contact.QrcodeShareActivity_GeneratedInjector,
      com.nj.wellsign.features.main.directory.contact.SuggestedFriendsActivity_GeneratedInjector,
      com.nj.wellsign.features.main.directory.ov.TeamMemberFileActivity_GeneratedInjector,
      com.nj.wellsign.features.main.directory.ov.TeamMemberFileReaderActivity_GeneratedInjector,
      com.nj.wellsign.features.main.directory.ov.TeamMemberFileSelectorActivity_GeneratedInjector,
      com.nj.wellsign.features.main.directory.team.AddTeamMemberActivity_GeneratedInjector,
      com.nj.wellsign.features.main.directory.team.DepartmentActivity_GeneratedInjector,
      com.nj.wellsign.features.main.directory.team.JoinTeamActivity_GeneratedInjector,
      com.nj.wellsign.features.main.directory.team.TeamInfoActivity_GeneratedInjector,
      com.nj.wellsign.features.main.directory.team.TeamJoinRequestsActivity_GeneratedInjector,
      com.nj.wellsign.features.main.directory.team.TeamNameEditActivity_GeneratedInjector,
      com.nj.wellsign.features.main.files.DraftFileSelectionActivity_GeneratedInjector,
      com.nj.wellsign.features.main.files.FilesSearchActivity_GeneratedInjector,
      com.nj.wellsign.features.main.files.FinishedFileSelectionActivity_GeneratedInjector,
      com.nj.wellsign.features.main.files.folder.FoldersActivity_GeneratedInjector,
      com.nj.wellsign.features.main.files.folder.ov.FolderActivity_GeneratedInjector,
      com.nj.wellsign.features.main.files.folder.ov.FolderAttachmentActivity_GeneratedInjector,
      com.nj.wellsign.features.main.files.folder.ov.FolderShareContactSelectionActivity_GeneratedInjector,
      com.nj.wellsign.features.media.presentation.ui.CaptureVariantActivity_GeneratedInjector,
      com.nj.wellsign.features.media.presentation.ui.MediaActivity_GeneratedInjector,
      com.nj.wellsign.features.reader.presentation.activity.AttachmentReaderActivity_GeneratedInjector,
      com.nj.wellsign.features.reader.presentation.activity.DraftReaderActivity_GeneratedInjector,
      com.nj.wellsign.features.reader.presentation.activity.FinishedReaderActivity_GeneratedInjector,
      com.nj.wellsign.features.reader.presentation.activity.MergeFileActivity_GeneratedInjector,
      com.nj.wellsign.features.reader.presentation.activity.OthersSignReaderActivity_GeneratedInjector,
      com.nj.wellsign.features.reader.presentation.activity.SelfSignReaderActivity_GeneratedInjector,
      com.nj.wellsign.features.settings.SettingsActivity_GeneratedInjector,
      com.nj.wellsign.features.settings.SystemMessageActivity_GeneratedInjector,
      com.nj.wellsign.features.settings.UserInfoActivity_GeneratedInjector,
      com.nj.wellsign.features.settings.ov.TutorialResourceActivity_GeneratedInjector,
      com.nj.wellsign.features.signdetail.SignDetailActivity_GeneratedInjector,
      com.nj.wellsign.features.signdetail.ov.SignLinkRevokingActivity_GeneratedInjector,
      com.nj.wellsign.features.signflow.AppendFlowParticipantsActivity_GeneratedInjector,
      com.nj.wellsign.features.signflow.SignFlowReturnActivity_GeneratedInjector,
      com.nj.wellsign.features.signflow.SignFlowSettingsActivity_GeneratedInjector,
      com.nj.wellsign.features.signflow.SignFlowShareActivity_GeneratedInjector,
      com.nj.wellsign.features.signflow.signer.selection.SignerSelectionActivity_GeneratedInjector,
      com.nj.wellsign.features.signflow.signer.settings.SignFlowSignerSettingsActivity_GeneratedInjector,
      com.nj.wellsign.features.signseal.CreateSealActivity_GeneratedInjector,
      com.nj.wellsign.features.signseal.SignSealActivity_GeneratedInjector,
      com.nj.wellsign.features.signseal.SystemTemplateActivity_GeneratedInjector,
      com.nj.wellsign.features.splash.presentation.activity.SplashActivity_GeneratedInjector,
      com.nj.wellsign.features.template.TemplateManagerActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
  }

  /**
   * View-model scope. HiltViewModelFactory reads the view-model providers through
   * ViewModelFactoriesEntryPoint, so that interface must stay listed for injected view models to
   * be created.
   */
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
  }

  /**
   * Component for views whose context is an activity. ActivityC builds it through
   * ViewComponentBuilderEntryPoint, and it carries only the scope marker.
   */
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
  }

  /**
   * Built from ActivityC through FragmentComponentBuilderEntryPoint. FragmentEntryPoint supplies
   * fragments' default view-model factories, and ViewWithFragmentComponentBuilderEntryPoint lets
   * views inside a fragment get their own child component.
   */
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
  }

  /**
   * Component for views created with a fragment's context; FragmentC builds it.
   */
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
  }

  /**
   * Service scope, built from SingletonC through ServiceComponentBuilderEntryPoint.
   */
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
  }
}
