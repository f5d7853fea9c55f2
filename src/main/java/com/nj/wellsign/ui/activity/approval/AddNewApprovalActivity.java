/*
 * Runs the screen where a user builds an approval workflow. The user enters a title and a comment,
 * attaches up to five files (imported, picked from the album or taken with the camera), and
 * arranges approvers into ordered levels, with per-file signature records kept in the Parse local
 * datastore. Every server action first goes through ensureWorkflowId, which requests a workflow id
 * only while workflowId is still -1. Saving runs ensureWorkflowId, then uploadSignFiles, then
 * saveDraft. Submitting runs ensureWorkflowId, then submitApproval, which uploads signatures,
 * stores the draft locally and creates the approval on the server. Child screens report back
 * through onActivityResult by request code, and pendingCount shares one loading dialog between
 * overlapping operations.
 */
package com.nj.wellsign.ui.activity.approval;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.BaseActivity;
import com.google.gson.Gson;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.nj.wellsign.application.AppContext;
import com.nj.wellsign.R;
import com.nj.wellsign.adapter.AddApprovalFileAdapter;
import com.nj.wellsign.adapter.AddApprovalLevelAdapter;
import com.nj.wellsign.api.ApprovalApi;
import com.nj.wellsign.store.LocalUserStore;
import com.nj.wellsign.dialogs.dialog.ConfirmDialog;
import com.jallavio.framework.dialog.LoadingDialog;
import com.nj.wellsign.dialogs.dialog.MessageDialog3;
import com.nj.wellsign.dialogs.dialog.OptionsDialog;
import com.nj.wellsign.model.event.SynchronizationBean;
import com.nj.wellsign.model.network.ApprovalDraftData.DataBean.SavedWorkflowListBean.FileListBean;
import com.nj.wellsign.model.network.ApprovalDraftData.DraftData;
import com.nj.wellsign.model.network.ApprovalTempletLevelPersonData;
import com.nj.wellsign.model.network.ApprovalTempletLevelPersonData.DataBean.StepListBean;
import com.nj.wellsign.model.network.CheckUserUtils;
import com.nj.wellsign.model.network.TokenData;
import com.nj.wellsign.ui.activity.album.AlbumActivity;
import com.nj.wellsign.ui.activity.login.LoginTypeActivity;
import com.nj.wellsign.ui.activity.more.PayActivity;
import com.nj.wellsign.ui.camera.CameraNewActivity;
import com.nj.wellsign.ui.fragment.approval.ApprovalDraftFragment;
import com.blankj.utilcode.util.KeyboardUtils;
import com.nj.wellsign.utils.ParseErrorHandler;
import com.nj.wellsign.utils.ResultCallback;
import com.nj.wellsign.core.utils.StringUtils;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the child-click listener for the file list rows, so each row's delete icon and preview
 * button are routed to onItemChildClick.
 */
public class AddNewApprovalActivity extends BaseActivity
    implements BaseQuickAdapter.OnItemChildClickListener{
  @BindView(R.id.tv_back)
  TextView tvBack;
  @BindView(R.id.tv_save)
  TextView tvSave;
  @BindView(R.id.tv_submit)
  TextView tvSubmit;
  @BindView(R.id.et_title)
  EditText etTitle;
  @BindView(R.id.ll_import)
  LinearLayout ll_import;
  @BindView(R.id.ll_album)
  LinearLayout ll_album;
  @BindView(R.id.ll_camera)
  LinearLayout ll_camera;
  @BindView(R.id.rv_addPerson)
  RecyclerView rvAddPerson;
  @BindView(R.id.rv_addFile)
  RecyclerView rvAddFile;
  @BindView(R.id.tv_delete)
  TextView tvDelete;
  @BindView(R.id.et_comment)
  EditText etComment;
  @BindView(R.id.ll_add_person)
  LinearLayout llAddPerson;
  /**
   * Holds the ButterKnife binding so that onDestroy can release the bound views.
   */
  Unbinder unbinder;
  /**
   * Defaults to 1 when the intent carries no "type"; 2 loads template levels, 3 shows the delete
   * button and loads sign data, and 1 and 3 show the options dialog on submit.
   */
  private int type;//1新增,2模板新增,3草稿编辑
  /**
   * Decides which class the result intent names when the screen closes after a save or submit;
   * defaults to 1.
   */
  private int fromType;//1草稿,2模板
  // number of running operations that keep the loading dialog open
  private int pendingCount = 0;
  /**
   * Stays -1 when the intent has none; only loadTemplateLevels reads it.
   */
  private long templateId = -1;
  /**
   * Taken from the incoming draft and shown in the comment box only when a title is also being
   * prefilled.
   */
  private String draftComment;
  /**
   * -1 means no server id yet. Editing a draft copies draftData.id here; otherwise
   * ensureWorkflowId fills it on first use and every later call reuses it.
   */
  private long workflowId = -1;
  private AddApprovalFileAdapter fileAdapter;
  private AddApprovalLevelAdapter levelAdapter;
  private String titleBar;
  /**
   * Signature cache records per file, refreshed by fetchFileData, fetchSignData and syncSignData,
   * and handed to the reader as one Serializable extra.
   */
  private List<Map<String, String>> signCaches = new ArrayList<>();
  /**
   * Its fileList and userList are the same list objects the two adapters display, so every change
   * to them must be followed by a notify call.
   */
  private DraftData draftData;
  private LoadingDialog progressDialog;
  /**
   * Local file paths from LocalUserStore.prepareLocalFiles. openApprovalReader casts this to
   * ArrayList, so it must hold an ArrayList when the reader is opened.
   */
  private List<String> filePaths = new ArrayList<>();
  /**
   * Toggled by the options dialog row; when true, a successful submit opens the template save
   * screen instead of finishing.
   */
  private boolean saveAsTemplate = false;
  private OptionsDialog optionsDialog;

  /**
   * Outer index matches the index in draftData.fileList, and each inner list holds that file's
   * signature paths, of which only the first is used. A non-empty list makes uploadSignFiles
   * upload before a save or submit.
   */
  private List<List<String>> fileSignPaths = new ArrayList<>();

  /**
   * Views are bound before setupViews because setupViews reads and configures them.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_addnewapproval);
    unbinder = ButterKnife.bind(this);

    setupViews();
  }

  /**
   * Unbinding comes last so the dialog dismissal above still runs while the views are bound.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    // Clears the counter and closes the dialog, since no operation can still show it on this
    // screen.
    pendingCount = 0;
    progressDialog.dismiss();
    unbinder.unbind();
  }

  /**
   * Both buttons act on the file at the given row position, which is also its index in
   * draftData.fileList.
   */
  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    switch (view.getId()){
      case R.id.iv_delete:
        // Shows the dialog directly without raising pendingCount. dismissLoading clamps the
        // counter at zero, so when nothing else is pending the later dismiss still closes the
        // dialog.
        progressDialog.show();
        // Local datastore queries and deletes block, so they run off the UI thread.
        new Thread(new Runnable() {
          @Override
          public void run() {
            // Matches this user's signature record for the file inside this workflow; the same
            // three keys are used in syncSignData.
            ParseQuery<ParseObject> query = ParseQuery.getQuery("flowSignData");
            query.whereEqualTo("flowId", String.valueOf(workflowId));
            query.whereEqualTo("fileObjectId", draftData.fileList.get(position).fileId);
            query.whereEqualTo("userId", AppContext.userInfo.getUid());
            query.fromLocalDatastore();
            List<ParseObject> signDataItems = null;
            try {
              signDataItems = query.find();
              // Only the first matching record is cleared; an empty result skips straight to
              // removing the row.
              if (signDataItems.size() > 0) {
                // The record keeps its image location in "localPath"; this turns it back into a
                // file path so the image file can be deleted together with the record.
                String imagePath = StringUtils.toFilePath(
                    signDataItems.get(0).getString("localPath"));
                File toDeleteSign = new File(imagePath);
                if (toDeleteSign.exists()) {
                  toDeleteSign.delete();
                }
                // The record is unpinned from the local datastore before it is deleted.
                signDataItems.get(0).unpin();
                // A failed delete is only reported, so the row is still removed below.
                try {
                  signDataItems.get(0).delete();
                } catch (ParseException e) {
                  ParseErrorHandler.handle(e,activity);
                  e.printStackTrace();
                }
              }

              // The list change and the adapter notify run on the UI thread because the adapter
              // reads this list.
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  dismissLoading();
                  draftData.fileList.remove(position);
                  fileAdapter.notifyDataSetChanged();
                }
              });
            } catch (ParseException e) {
              ParseErrorHandler.handle(e, activity);
              e.printStackTrace();

              // Even when the lookup fails the row is removed, so the file list never keeps a row
              // the user deleted.
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  draftData.fileList.remove(position);
                  fileAdapter.notifyDataSetChanged();
                  dismissLoading();
                }
              });
            }
          }
        }).start();

        break;
      case R.id.tv_look:
        prepareAndSubmit();
        break;
    }
  }
  /**
   * Counts down one finished operation on the UI thread and closes the dialog only when none
   * remain. For example, two showLoading calls give 2, the first dismiss leaves 1 and keeps the
   * dialog open, and the second reaches 0 and closes it. A value below zero is reset to 0, which
   * still closes the dialog.
   */
  private void dismissLoading(){
    runOnUiThread(() -> {
      pendingCount--;
      if (pendingCount < 0) {
        pendingCount = 0;
      }

      if (pendingCount == 0) {
        progressDialog.dismiss();
      }
    });
  }

  /**
   * Despite the name, this opens the reader rather than submitting. It takes a workflow id,
   * prepares local copies of the files and their signature caches, and then launches the reader. A
   * failure at either step ends with a toast.
   */
  private void prepareAndSubmit() {
    showLoading();
    new Thread(() -> {
      ensureWorkflowId(new NetworkCallback() {
        @Override public void onFailure() {
          runOnUiThread(() -> {
            dismissLoading();
            Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
          });
        }

        @Override public void onSuccess() {
          fetchFileData(new ResultCallback() {
            @Override public void onResult(boolean success, String message) {

              // dismissLoading posts to the UI thread itself, so it can run here whatever thread
              // delivered the result.
              dismissLoading();
              if (success) {
                openApprovalReader();
              } else {
                runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
              }
            }
          });
        }
      });
    }).start();
  }

  /**
   * Serializes draftData.fileList, in list order, into a JSON array with one object of seven
   * string fields per file; an empty list gives "[]". saveDraft and submitApproval both send it as
   * fileJsonString.
   */
  private String buildFileJson(){
    List<Map<String, String>> temp = new ArrayList<>();
    for (FileListBean data:draftData.fileList){
      Map<String,String> map=new HashMap<>();
      map.put("fileNameBase64",data.fileNameBase64);
      map.put("fileId",data.fileId);
      map.put("fileUrl",data.fileUrl);
      map.put("comeFrom",data.comeFrom);
      map.put("createDate",data.createDate);
      map.put("updatetime",data.updatetime);
      map.put("localSearchId",data.localSearchId);
      temp.add(map);
    }
    Gson gson = new Gson();
    return gson.toJson(temp);
  }

  /**
   * Serializes the approver levels as a JSON array of arrays that keeps the level order. For
   * example, a first level with two people and a second with one give [[{..},{..}],[{..}]], each
   * object holding uid, nickName, headImage and positionName.
   */
  private String buildStepJson(){
    List<List<Map<String,String>>> result = new ArrayList<>();
    for (int i=0;i<draftData.userList.size();i++){
      List<StepListBean> _item = draftData.userList.get(i);
      List<Map<String,String>> _result = new ArrayList<>();
      for (int j=0;j<_item.size();j++){
        StepListBean _it = _item.get(j);
        Map<String,String> _map = new HashMap<>();
        _map.put("uid",_it.getUid());
        _map.put("nickName",_it.getNickName());
        _map.put("headImage",_it.getHeadImage());
        _map.put("positionName",_it.getPositionName());
        _result.add(_map);
      }
      result.add(_result);
    }

    Gson gson = new Gson();
    return gson.toJson(result);
  }

  /**
   * Applies the signature paths returned by the reader to the local datastore, then reloads the
   * sign caches. Entry i pairs with draftData.fileList.get(i), so the list must not be longer than
   * the file list.
   */
  private void syncSignData(List<List<String>> _fileSignPaths) {
    showLoading();
    // Stored before the background work so that a following save or submit uploads these paths
    // through uploadSignFiles.
    fileSignPaths = _fileSignPaths;
    new Thread(new Runnable() {
      @Override public void run() {
        for (int i = 0; i < _fileSignPaths.size(); i++) {
          List<String> signPaths = _fileSignPaths.get(i);

          ParseQuery<ParseObject> query = ParseQuery.getQuery("flowSignData");
          query.whereEqualTo("flowId", "" + workflowId);
          query.whereEqualTo("fileObjectId", draftData.fileList.get(i).fileId);
          query.whereEqualTo("userId", AppContext.userInfo.getUid());
          query.fromLocalDatastore();
          List<ParseObject> signDataItems = null;
          try {
            signDataItems = query.find();
            // A non-empty entry means the file has a signature. Its first path is written to the
            // existing record, or to a new record whose dataUrl starts empty.
            if (signPaths.size() > 0) {
              String signPath = signPaths.get(0);
              if (signDataItems.size() > 0) {
                signDataItems.get(0).put("localPath",
                    StringUtils.toStoredPath(signPath));

                signDataItems.get(0).pin();
              } else {
                ParseObject signDataItem = new ParseObject("flowSignData");
                signDataItem.put("flowId", "" + workflowId);
                signDataItem.put("dataUrl", "");
                signDataItem.put("userId", AppContext.userInfo.getUid());
                signDataItem.put("fileObjectId", draftData.fileList.get(i).fileId);
                signDataItem.put("localPath",
                    StringUtils.toStoredPath(signPath));
                signDataItem.pin();
              }
            } else {
              if (signDataItems.size() > 0) {
                String imagePath = StringUtils.toFilePath(
                    signDataItems.get(0).getString("localPath"));
                File toDeleteSign = new File(imagePath);
                if (toDeleteSign.exists()) {
                  toDeleteSign.delete();
                }
                signDataItems.get(0).unpin();
                try {
                  signDataItems.get(0).delete();
                } catch (ParseException e) {
                  ParseErrorHandler.handle(e,activity);
                  e.printStackTrace();
                }
              }
            }
          } catch (ParseException e) {
            ParseErrorHandler.handle(e,activity);
            e.printStackTrace();
          }
        }

        // After the local changes, the caches are read again so that the next reader launch sees
        // the current signatures.
        List<String> fileObjectIds = new ArrayList<>();
        for (FileListBean file : draftData.fileList) {
          fileObjectIds.add(file.fileId);
        }
        LocalUserStore.fetchSignRecords(workflowId, fileObjectIds, new LocalUserStore.SignCallback() {
          @Override public void onError() {
            runOnUiThread(new Runnable() {
              @Override public void run() {
                dismissLoading();
              }
            });
          }

          @Override
          public void onSuccess(List<Map<String, String>> _signCaches) {
            AddNewApprovalActivity.this.signCaches = _signCaches;


            runOnUiThread(new Runnable() {
              @Override public void run() {
                dismissLoading();
              }
            });
          }
        });
      }
    }).start();


  }

  /**
   * Builds the two dialogs, reads the launch extras, starts the loading that the type calls for,
   * and binds both lists to the shared draft lists. The dialogs must exist before anything that
   * shows loading runs.
   */
  private void setupViews() {
    progressDialog = new LoadingDialog(activity);

    optionsDialog = new OptionsDialog(activity);
    // The row flips saveAsTemplate and swaps its checkbox image to match.
    optionsDialog.setOnItemClick(R.id.tv_saveTemplate, new View.OnClickListener() {
      @Override public void onClick(View view) {
        ImageView ivSelect = (ImageView) view.findViewById(R.id.iv_select);
        saveAsTemplate = !saveAsTemplate;
        ivSelect.setBackgroundResource(
            saveAsTemplate ? R.drawable.cb_select : R.drawable.cb_unselect);
      }
    });
    optionsDialog.setOnItemClick(R.id.tv_cancel, new View.OnClickListener() {
      @Override public void onClick(View view) {
        optionsDialog.dismiss();
      }
    });
    // Types 1 and 2 may still lack a workflow id, so one is ensured first. Other types go straight
    // to submitApproval with the id taken from the draft.
    optionsDialog.setOnItemClick(R.id.tv_confirm, new View.OnClickListener() {
      @Override public void onClick(View view) {
        optionsDialog.dismiss();

        progressDialog.show();

        if (type == 1 || type == 2) {
          ensureWorkflowId(new NetworkCallback() {
            @Override public void onFailure() {
              Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试",
                  Toast.LENGTH_SHORT).show();
              // On failure the dialog is closed directly, not through dismissLoading.
              progressDialog.dismiss();
            }

            @Override public void onSuccess() {
              submitApproval();
            }
          });
        } else {
          submitApproval();
        }
      }
    });

    Intent intent = getIntent();
    type = intent.getIntExtra("type", 1);
    fromType = intent.getIntExtra("fromType", 1);
    if (type == 3) {
      tvDelete.setVisibility(View.VISIBLE);
    } else {
      tvDelete.setVisibility(View.GONE);
    }
    templateId = intent.getLongExtra("templateId", -1L);
    // With no draft extra, an empty DraftData backs both lists so that the adapters always have
    // lists to show.
    draftData = (DraftData) intent.getSerializableExtra("draftData");
    titleBar = intent.getStringExtra("titleBar");
    if (draftData == null) {
      draftData = new DraftData();
    } else {
      // Reusing the draft's id keeps ensureWorkflowId from requesting a new one.
      workflowId = draftData.id;

      // A title passed in the intent takes priority over the draft's name.
      if (titleBar == null) {
        titleBar = draftData.name;
      }
      draftComment = draftData.comment;
    }
    if (type == 2) {
      loadTemplateLevels();
    }
    if (type == 3) {
      showLoading();
      // If the draft's files or signatures cannot be loaded, the screen closes and shows the
      // error.
      fetchSignData(new ResultCallback() {
        @Override public void onResult(boolean success, String message) {
          dismissLoading();
          if (!success) {
            runOnUiThread(new Runnable() {
              @Override public void run() {
                finish();
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
              }
            });
          }
        }
      });
    }


    // A new approval (type 1) starts blank. Other types prefill the title, and the comment only
    // when a title was prefilled.
    if (type != 1) {
      if (!StringUtils.isBlank(titleBar)) {
        etTitle.clearFocus();
        etTitle.setSelected(false);
        etTitle.setText(titleBar);
        if (!StringUtils.isBlank(draftComment)) {
          etComment.setText(draftComment);
        }
      }
    }

    // The adapter displays draftData.fileList itself, so the code adds to and removes from that
    // list and then calls notifyDataSetChanged.
    fileAdapter = new AddApprovalFileAdapter(R.layout.item_addapprovalfile, draftData.fileList);
    fileAdapter.setOnItemChildClickListener(this);
    LinearLayoutManager fileLayoutManager = new LinearLayoutManager(activity);
    fileLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    rvAddFile.setAdapter(fileAdapter);
    rvAddFile.setLayoutManager(fileLayoutManager);

    // The level adapter shares draftData.userList in the same way.
    levelAdapter = new AddApprovalLevelAdapter(activity,
        1,
        draftData.userList);
    LinearLayoutManager personLayoutManager = new LinearLayoutManager(activity);
    personLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    rvAddPerson.setAdapter(levelAdapter);
    rvAddPerson.setLayoutManager(personLayoutManager);

    // Returning false lets the default DONE handling run after the cursor and keyboard are hidden.
    etTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        if (id == EditorInfo.IME_ACTION_DONE) {
          etTitle.setCursorVisible(false);
          KeyboardUtils.hideSoftInput(AddNewApprovalActivity.this);
        }
        return false;
      }
    });
    // Shows the cursor again after a DONE action hid it.
    etTitle.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        etTitle.setCursorVisible(true);
      }
    });
  }


  /**
   * Calls back with success once workflowId holds a real id. It requests one only while the value
   * is -1 and keeps it only when succeed is 1 and the returned id is not 0. A null body, a network
   * error or any other answer reports failure.
   */
  private void ensureWorkflowId(NetworkCallback callback) {
    if (workflowId == -1) {
      ApprovalApi.requestWorkflowId(new Callback<TokenData>() {
        @Override public void onFailure(Call<TokenData> call, Throwable t) {
            callback.onFailure();
        }

        @Override
        public void onResponse(Call<TokenData> call, Response<TokenData> response) {
          TokenData data = response.body();
          if (data == null) {
              callback.onFailure();
            return;
          }
          // The raw succeed code is passed to CheckUserUtils.checkUser before the result is read.
          CheckUserUtils.checkUser(data.succeed, activity);

          if (data.succeed == 1 && data.data.work_flow_id != 0) {
            workflowId = data.data.work_flow_id;
              callback.onSuccess();
          } else {
              callback.onFailure();
          }
        }
      });
    } else {
        // With an id already present, the callback runs at once on the calling thread.
        callback.onSuccess();
    }
  }

  private interface NetworkCallback{
    void onFailure();
    void onSuccess();
  }

  /**
   * Fetches the remaining monthly import count and stores it on the user. If any imports remain,
   * callback runs. Otherwise a dialog offers the payment screen, and callback is never called.
   */
  private void checkImportQuota(ProceedCallback callback) {
    CheckUserUtils.getFileImportRemainTimes(activity, new CheckUserUtils.GetFileImportRemainTimesCallback() {
      @Override public void onFinished(int remainTimes) {
        AppContext.userInfo.setFileImportMonthRemainTimes(remainTimes);
        if (remainTimes > 0) {
          callback.onProceed();
        } else {
          final ConfirmDialog dialog = new ConfirmDialog(activity);
          dialog.setFormatText(R.id.tv_dialog_message, R.string.exceeded_import_quota_for_the_month_the_maximum_is_d, AppContext.userInfo.getFileImportMonthTotalTimes());
          dialog.setViewClickListener(R.id.tv_dialog_ok, new View.OnClickListener() {
            @Override public void onClick(View view) {
              startActivity(new Intent(activity, PayActivity.class));
              dialog.cancel();
            }
          });
          dialog.setViewClickListener(R.id.tv_dialog_cancel, new View.OnClickListener() {
            @Override public void onClick(View view) {
              dialog.cancel();
            }
          });
          dialog.show();
        }
      }
    });
  }

  private interface ProceedCallback {
    void onProceed();
  }

  /**
   * Replaces the approver levels with the template's step list. It uses clear and addAll so that
   * the adapter keeps seeing the same list object.
   */
  private void loadTemplateLevels() {
    showLoading();
    ApprovalApi.getTempletLevelPersons(templateId,
        new Callback<ApprovalTempletLevelPersonData>() {
          @Override
          public void onFailure(Call<ApprovalTempletLevelPersonData> call, Throwable t) {
            Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
            dismissLoading();
          }

          @Override public void onResponse(
              Call<ApprovalTempletLevelPersonData> call,
              Response<ApprovalTempletLevelPersonData> response) {
            // The loading count is closed before the body is read, so every response path,
            // including error toasts, releases it exactly once.
            dismissLoading();

            ApprovalTempletLevelPersonData data = response.body();
            if (data == null) {
              Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
              return;
            }
            CheckUserUtils.checkUser(data.succeed, activity);

            if (data.succeed == 1) {
              draftData.userList.clear();
              draftData.userList.addAll(data.data.step_list);
              levelAdapter.notifyDataSetChanged();
            } else {
              Toast.makeText(activity, data.msg, Toast.LENGTH_SHORT).show();
            }
          }
        });
  }

  @OnClick({
      R.id.tv_save, R.id.tv_submit, R.id.ll_import, R.id.ll_album, R.id.ll_camera,
      R.id.tv_back, R.id.ll_add_person, R.id.tv_delete
  }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_back:
        finish();
        break;
      case R.id.tv_save:
       // Saving requires a non-blank title, and neither the title nor the comment may contain
       // emoji.
       if (StringUtils.isBlank(etTitle.getText().toString().trim())) {
          Toast.makeText(activity, "请输入审批标题", Toast.LENGTH_SHORT).show();
          return;
        }

        if (StringUtils.containsEmoji(etTitle.getText().toString().trim())) {
          Toast.makeText(activity, "审批标题不能含有表情符号", Toast.LENGTH_SHORT).show();
          return;
        }
        if (StringUtils.containsEmoji(etComment.getText().toString().trim())) {
          Toast.makeText(activity, "批注中不能含有表情符号", Toast.LENGTH_SHORT).show();
          return;
        }
        // The loading opened here stays up through the signature upload and is closed by
        // saveDraft, or by the failure branches below.
        showLoading();
        ensureWorkflowId(new NetworkCallback() {
          @Override public void onFailure() {
            dismissLoading();
            Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试",
                Toast.LENGTH_SHORT).show();
          }

          @Override public void onSuccess() {
            // The result comes back on the UI thread after an upload, or at once when there is
            // nothing to upload.
            uploadSignFiles(new ResultCallback() {
              @Override public void onResult(final boolean success, final String message) {
                if (success) {
                  saveDraft();
                } else {
                  dismissLoading();
                  Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
              }
            });
          }
        });
        break;
      case R.id.tv_submit:
        if (StringUtils.isBlank(etTitle.getText().toString().trim())) {
          Toast.makeText(activity, "请输入审批标题", Toast.LENGTH_SHORT).show();
          return;
        }
        if (StringUtils.containsEmoji(etTitle.getText().toString().trim())) {
          Toast.makeText(activity, "审批标题不能含有表情符号", Toast.LENGTH_SHORT).show();
          return;
        }

        if (StringUtils.containsEmoji(etComment.getText().toString().trim())) {
          Toast.makeText(activity, "批注中不能含有表情符号", Toast.LENGTH_SHORT).show();
          return;
        }
        // Submitting also requires at least one file and at least one approver somewhere in the
        // levels.
        if (draftData.fileList.size() == 0) {
          Toast.makeText(activity, "请添加附件", Toast.LENGTH_SHORT).show();
          return;
        }
        // Counts approvers across every level. For example, levels [[A],[]] give 1, which passes
        // even though the last level is empty.
        int personCount = 0;
        for (List<StepListBean> line : draftData.userList) {
          for (StepListBean person : line) {
            personCount++;
          }
        }
        if (personCount == 0) {
          Toast.makeText(activity, "请添加审批人员", Toast.LENGTH_SHORT).show();
          return;
        }

        // Types 1 and 3 first show the options dialog, which offers to save the result as a
        // template, and its confirm button continues the submit. Other types submit straight away.
        if (type == 1 || type == 3) {
          optionsDialog.show();
        } else {
          ensureWorkflowId(new NetworkCallback() {
            @Override public void onFailure() {
              Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试",
                  Toast.LENGTH_SHORT).show();
            }

            @Override public void onSuccess() {
              submitApproval();
            }
          });

        }
        break;
      case R.id.ll_import:
        // The picker receives the current draft, and request code 2 replaces the whole file list
        // with its result.
        Intent intent = new Intent(activity, SelectApprovalFileActivity.class);
        intent.putExtra("draftData", draftData);
        startActivityForResult(intent, 2);
        break;
      case R.id.ll_album:
        // A size above 4 means five files are already attached, the most allowed; the camera
        // branch checks the same limit.
        if (draftData.fileList.size() > 4) {
          MessageDialog3 message = new MessageDialog3(activity, "提示", "最多添加5个文件", "确定");
          message.show();
          return;
        }

        // Only users of type 0 are checked against the monthly import quota; other users open the
        // album directly.
        if (AppContext.userInfo.getUserType() == 0) {
          checkImportQuota(new ProceedCallback() {
            @Override public void onProceed() {
              Intent intent = new Intent(activity, AlbumActivity.class);
              intent.putExtra("type", 1);
              startActivityForResult(intent, 4);
            }
          });
        } else {
          Intent intent2 = new Intent(activity, AlbumActivity.class);
          intent2.putExtra("type", 1);
          startActivityForResult(intent2, 4);
        }
        break;
      case R.id.ll_camera:
        if (draftData.fileList.size() > 4) {
          MessageDialog3 message = new MessageDialog3(activity, "提示", "最多添加5个文件", "确定");
          message.show();
          return;
        }
        if (AppContext.userInfo == null) {
          startActivity(new Intent(activity, LoginTypeActivity.class));
          return;
        }
        // The camera opens only after the CAMERA permission is granted, and a denial leaves the
        // screen unchanged.
        Acp tasker = Acp.getInstance(activity);
        AcpOptions request = new AcpOptions.Builder()
            .setPermissions(Manifest.permission.CAMERA).build();
        tasker.request(request, new AcpListener() {
          @Override
          public void onGranted() {

            if(AppContext.userInfo.getUserType() == 0) {
              checkImportQuota(new ProceedCallback() {
                @Override public void onProceed() {
                  Intent intent = new Intent(activity, CameraNewActivity.class);
                  intent.putExtra("type", 1);
                  startActivityForResult(intent, 5);
                }
              });
            }else {
              Intent intent = new Intent(activity, CameraNewActivity.class);
              intent.putExtra("type", 1);
              startActivityForResult(intent, 5);
            }
          }

          @Override public void onDenied(List<String> deniedPermission) {

          }
        });

        break;
      case R.id.ll_add_person:
        // A new level cannot be added while the last one is empty. For example, with two levels
        // and the second empty, the toast asks the user to finish level 2.
        if (draftData.userList.size() != 0) {
          if (draftData.userList.get(draftData.userList.size() - 1).size() == 0) {
            Toast.makeText(activity,
                "请先完善第" + draftData.userList.size() + "级审批人员", Toast.LENGTH_SHORT).show();
            return;
          }
        }
        // The picker is given the next level index, equal to the current count. onActivityResult
        // then appends a level when the returned index equals the count.
        intent = new Intent(activity, AddApprovalLevelPersonActivity.class);
        intent.putExtra("level", draftData.userList.size());
        intent.putExtra("type", 1);
        startActivityForResult(intent, 1);
        break;

      // After confirmation, the workflow is deleted on the server. On success its local cache and
      // stored draft are cleared, a sync event is posted, and the screen closes with RESULT_OK.
      case R.id.tv_delete:
        ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.showConfirm("提示", getResources().getColor(R.color.cancelText),
            "确认删除？", getResources().getColor(R.color.cancelText),
            "取消", getResources().getColor(R.color.cancelText), "确定",
            getResources().getColor(R.color.add_page), new View.OnClickListener() {
              @Override public void onClick(View view) {
                showLoading();
                ApprovalApi.deleteWorkflow(workflowId, new Callback<TokenData>() {
                  @Override
                  public void onFailure(Call<TokenData> call, Throwable t) {
                    dismissLoading();
                    Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                  }

                  @Override
                  public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                    TokenData data = response.body();
                    if (data == null) {
                      dismissLoading();
                      Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
                      return;
                    }
                    CheckUserUtils.checkUser(data.succeed, activity);

                    if (data.succeed == 1) {
                      LocalUserStore.clearWorkflowCache(workflowId);
                      LocalUserStore.removeDraftLocally(draftData);
                      dismissLoading();
                      EventBus.getDefault().postSticky(new SynchronizationBean());
                      Toast.makeText(activity, "已删除", Toast.LENGTH_SHORT).show();
                      Intent intent = new Intent(activity, ApprovalDraftFragment.class);
                      setResult(RESULT_OK, intent);
                      finish();
                    } else {
                      dismissLoading();
                      Toast.makeText(activity, data.msg, Toast.LENGTH_SHORT).show();
                    }
                  }
                });
              }
            }, new View.OnClickListener() {
              @Override public void onClick(View view) {
              }
            }, false);
        break;
    }
  }



  /**
   * A level of -1 means "edit the level at position": the picker opens with that level's uids
   * preselected. Any other level removes one person, and a level left empty is dropped unless it
   * is the only one. For example, [[A],[B]] with (1,0) becomes [[A]], while [[A]] with (0,0)
   * becomes [[]].
   */
  public void editLevelPerson(int level, int position) {
    if (level == -1) {
      Intent intent = new Intent(activity, AddApprovalLevelPersonActivity.class);
      intent.putExtra("level", position);
      intent.putExtra("type", 1);
      ArrayList<String> tempList = new ArrayList<>();
      for (StepListBean bean : draftData.userList.get(position)) {
        tempList.add(bean.getUid());
      }
      intent.putStringArrayListExtra("selectedList", tempList);
      startActivityForResult(intent, 1);
    } else {
      List<StepListBean> levelPersons = draftData.userList.get(level);
      levelPersons.remove(position);
      if (levelPersons.size() == 0 && draftData.userList.size() > 1) {
        draftData.userList.remove(level);
      }
      levelAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Builds lists in step with draftData.fileList (names, ids and one empty password entry per
   * file) and launches the reader with request code 3. The signature folder is the cache dir plus
   * the id, so id 42 gives cacheDir + "42/".
   */
  private void openApprovalReader() {
    Intent intent = new Intent(activity, ApprovalReaderActivity.class);
    ArrayList<String> fileNames = new ArrayList<>();
    ArrayList<String> passArr = new ArrayList<>();
    ArrayList<String> fileIds = new ArrayList<>();

    for (FileListBean file : draftData.fileList) {
      fileNames.add(file.fileNameBase64);
      fileIds.add(file.fileId);
      passArr.add("");
    }

    intent.putExtra("type", 1);
    intent.putExtra("workFlowId", workflowId);
    intent.putExtra("savedSwpFolderPath", AppContext.cacheDir + workflowId + "/");
    intent.putStringArrayListExtra("fileIdArr", fileIds);
    intent.putStringArrayListExtra("filePathArr", (ArrayList<String>) filePaths);
    intent.putStringArrayListExtra("fileNameArr", fileNames);
    intent.putStringArrayListExtra("passArr", passArr);
    intent.putExtra("signCachePathArr", (Serializable) signCaches);
    startActivityForResult(intent, 3);
  }



  /**
   * On a worker thread, this uploads pending signatures, stores the draft locally with flag 1, and
   * only then sends the same five parameters as saveDraft to create the approval. Each failure
   * closes the loading and shows a toast.
   */
  private void submitApproval() {
    showLoading();

    new Thread(new Runnable() {
      @Override public void run() {
        uploadSignFiles(new ResultCallback() {
          @Override public void onResult(boolean success, String message) {
            if (success) {
              // If the local save fails, the server request is never sent.
              boolean saveResult = LocalUserStore.saveDraftLocally(draftData, workflowId,1);

              if (!saveResult) {
                runOnUiThread(new Runnable() {
                  @Override public void run() {
                    dismissLoading();
                    Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试",
                        Toast.LENGTH_SHORT).show();
                  }
                });
                return;
              }

              Map<String, String> params = new HashMap<>();
              params.put("workflowId", "" + workflowId);
              params.put("title", etTitle.getText().toString().trim());
              params.put("comment", etComment.getText().toString().trim());
              params.put("fileJsonString", buildFileJson());
              params.put("stepJsonString", buildStepJson());
              ApprovalApi.createApproval(params, new Callback<TokenData>() {
                @Override
                public void onFailure(Call<TokenData> call, Throwable t) {
                  dismissLoading();
                  Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT)
                      .show();
                }

                @Override
                public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                  dismissLoading();

                  TokenData data = response.body();
                  if (data == null) {
                    Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT)
                        .show();
                    return;
                  }
                  CheckUserUtils.checkUser(data.succeed, activity);

                  if (data.succeed == 1) {
                    // The broadcast is sent only after the server accepts the approval.
                    notifyToBeSignedState();

                    EventBus.getDefault().postSticky(new SynchronizationBean());
                    Toast.makeText(activity, "已发起", Toast.LENGTH_SHORT).show();
                    // The template screen is started with request code 0, and its return finishes
                    // this screen.
                    if (saveAsTemplate) {
                      Intent intent =
                          new Intent(activity, SaveApprovalTempletActivity.class);

                      intent.putExtra("titleBar", etTitle.getText().toString().trim());
                      intent.putExtra("fromType", 1);
                      intent.putExtra("workflowId", workflowId);
                      startActivityForResult(intent, 0);
                    } else {
                      // The intent serves only as result data for the caller; the class chosen
                      // follows fromType.
                      Intent intent = fromType == 1
                          ? new Intent(activity, ApprovalDraftFragment.class)
                          : new Intent(activity, ChooseApprovalTempletActivity.class);

                      setResult(RESULT_OK, intent);

                      finish();
                    }
                  } else {
                    Toast.makeText(activity, data.msg, Toast.LENGTH_SHORT).show();
                  }
                }
              });
            } else {
              dismissLoading();
              Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
          }
        });
      }
    }).start();
  }

  /**
   * Runs after uploadSignFiles succeeds, while the loading from the save button is still open.
   * Every path closes it once.
   */
  private void saveDraft() {
    Map<String, String> params = new HashMap<>();
    params.put("workflowId", "" + workflowId);
    params.put("title", etTitle.getText().toString().trim());
    params.put("comment", etComment.getText().toString().trim());
    params.put("fileJsonString", buildFileJson());
    params.put("stepJsonString", buildStepJson());
    ApprovalApi.saveApprovalDraft(params, new Callback<TokenData>() {
      @Override
      public void onFailure(Call<TokenData> call, Throwable t) {
        dismissLoading();
        Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onResponse(Call<TokenData> call, Response<TokenData> response) {
        TokenData data = response.body();
        if (data == null) {
          dismissLoading();
          Toast.makeText(activity, "网络请求异常,建议在WIFI环境下重试", Toast.LENGTH_SHORT).show();
          return;
        }
        CheckUserUtils.checkUser(data.succeed, activity);

        if (data.succeed == 1) {
          Intent intent;
          intent = fromType == 1 ? new Intent(activity, ApprovalDraftFragment.class)
              : new Intent(activity, ChooseApprovalTempletActivity.class);
          // Unlike submitApproval, the result of the local save is not checked here.
          LocalUserStore.saveDraftLocally(draftData, workflowId,0);
          dismissLoading();

          setResult(RESULT_OK, intent);
          Toast.makeText(activity, "已保存", Toast.LENGTH_SHORT).show();
          EventBus.getDefault().postSticky(new SynchronizationBean());
          finish();
        } else {
          dismissLoading();
          Toast.makeText(activity, data.msg, Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  /**
   * Raises the pending count and shows the dialog on the UI thread. Each call must be matched by
   * one dismissLoading.
   */
  private void showLoading(){
    runOnUiThread(() -> {
      pendingCount++;
      progressDialog.show();
    });
  }

  /**
   * Uploads the collected signature files, if there are any.
   */
  private void uploadSignFiles(ResultCallback callback) {
    if (fileSignPaths.size() > 0) {
      ArrayList<String> fileObjectIds = new ArrayList<>();
      for (FileListBean file : draftData.fileList) {
        fileObjectIds.add(file.fileId);
      }

      LocalUserStore.uploadSignatures(activity, fileSignPaths, fileObjectIds, workflowId, new ResultCallback() {
        @Override public void onResult(final boolean success, final String message) {
          runOnUiThread(new Runnable() {
            @Override public void run() {
              callback.onResult(success, success ? "" : "上传数据失败");
            }
          });
        }
      });
    } else {
      callback.onResult(true, "");
    }
  }

  /**
   * Prepares local copies of the draft's files, keeps their paths in filePaths, then reads the
   * signature records. signCaches is set on the UI thread before success is reported.
   */
  private void fetchFileData(ResultCallback callback) {
    LocalUserStore.prepareLocalFiles(activity, draftData.fileList, new HashMap<>(),
        new LocalUserStore.PathCallback() {
          @Override public void onError() {
            callback.onResult(false, "获取文件数据失败，请联系客服处理");
          }

          @Override public void onSuccess(List<String> fileArr) {
            filePaths = fileArr;

            List<String> fileObjectIds = new ArrayList<>();
            for (FileListBean file : draftData.fileList) {
              fileObjectIds.add(file.fileId);
            }

            LocalUserStore.fetchSignRecords(workflowId, fileObjectIds, new LocalUserStore.SignCallback() {
              @Override public void onError() {
                callback.onResult(false, "获取签字数据失败，请联系客服处理");
              }

              @Override public void onSuccess(List<Map<String, String>> signCaches) {
                runOnUiThread(new Runnable() {
                  @Override public void run() {
                    AddNewApprovalActivity.this.signCaches = signCaches;
                    callback.onResult(true, "");
                  }
                });
              }
            });
          }
        });
  }

  /**
   * Works like fetchFileData but gets the signature caches through LocalUserStore.syncFiles.
   * setupViews uses it when a draft is opened for editing.
   */
  private void fetchSignData(ResultCallback callback) {
    LocalUserStore.prepareLocalFiles(activity, draftData.fileList, new HashMap<>(),
        new LocalUserStore.PathCallback() {
          @Override public void onError() {
            callback.onResult(false, "获取文件数据失败，请联系客服处理");
          }

          @Override public void onSuccess(List<String> fileArr) {
            filePaths = fileArr;

            List<String> fileObjectIds = new ArrayList<>();
            for (FileListBean file : draftData.fileList) {
              fileObjectIds.add(file.fileId);
            }

            LocalUserStore.syncFiles(activity, workflowId, fileObjectIds,  new LocalUserStore.SignCallback() {
              @Override public void onError() {
                callback.onResult(false, "获取签字数据失败，请联系客服处理");
              }

              @Override public void onSuccess(List<Map<String, String>> signCaches) {
                runOnUiThread(new Runnable() {
                  @Override public void run() {
                    AddNewApprovalActivity.this.signCaches = signCaches;
                    callback.onResult(true, "");
                  }
                });
              }
            });
          }
        });
  }

  /**
   * The request codes are 0 for template save, 1 for level picker, 2 for import, 3 for reader, 4
   * for album and 5 for camera. Every code except 0 ignores results other than RESULT_OK.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1:
        if (resultCode != RESULT_OK) {
          return;
        }
        int level = data.getIntExtra("level", 0);
        // entries are separated by ";;;", fields of an entry by ",,,"
        String selectedList = data.getStringExtra("selectedList");
        String[] selectedArr = selectedList.split(";;;");
        // A returned level equal to the current count appends a new empty level to fill; any
        // smaller index edits an existing level.
        if (draftData.userList.size() == level) {
          List<StepListBean> levelPersons = new ArrayList<>();
          draftData.userList.add(levelPersons);
        }

        List<StepListBean> levelPersons = draftData.userList.get(level);
        // The chosen people replace the level's previous members rather than adding to them.
        levelPersons.clear();
        for (String selectedItem : selectedArr) {
          String[] personArr = selectedItem.split(",,,");
          String uid = personArr[0];
          String nickName = personArr[1];
          String positionName = personArr[2];
          String headImage = personArr[3];
          StepListBean step = new StepListBean();
          step.setUid(uid);
          step.setNickName(nickName);
          step.setPositionName(positionName);
          step.setHeadImage(headImage);
          levelPersons.add(step);
        }

        levelAdapter.notifyDataSetChanged();
        break;
      case 2:
        if (resultCode != RESULT_OK) {
          return;
        }
        DraftData selectDraft = (DraftData) data.getSerializableExtra("draftData");
        // An import result replaces every attached file with the picker's list.
        draftData.fileList.clear();
        draftData.fileList.addAll(selectDraft.fileList);
        fileAdapter.notifyDataSetChanged();
        break;
      case 3:
        if (resultCode != RESULT_OK) {
          return;
        }
        // The reader returns one list of signature paths per file, in file order.
        List<List<String>> fileSignPaths = (List<List<String>>) data.getSerializableExtra("swpArr");
        syncSignData(fileSignPaths);
        break;
      case 4:
      case 5:
        if (resultCode != RESULT_OK) {
          return;
        }
        DraftData selectDraft2 = (DraftData) data.getSerializableExtra("draftData");
        // Every returned file is appended, and only the first is marked as selected.
        selectDraft2.fileList.get(0).isSelect = true;
        draftData.fileList.addAll(selectDraft2.fileList);
        fileAdapter.notifyDataSetChanged();

        EventBus.getDefault().postSticky(new SynchronizationBean());

        break;
      // Any return from the template save screen closes this screen.
      case 0:
        finish();
        break;
    }
  }

  /**
   * Checks whether the current user is among the first-level approvers and, if so, sends a local
   * broadcast with "hide" set to false. One broadcast is sent for each matching entry.
   */
  private void notifyToBeSignedState() {
    if (draftData.userList.size() > 0 && AppContext.userInfo != null) {
      for (StepListBean user : draftData.userList.get(0)) {
        if (user.getUid().equals(AppContext.userInfo.getUid())) {
          Intent intent = new Intent("com.nj.wellsign.toBeSigned.dot.state.LOCAL_BROADCAST");

          intent.putExtra("hide", false);

          LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
      }
    }
  }
}
