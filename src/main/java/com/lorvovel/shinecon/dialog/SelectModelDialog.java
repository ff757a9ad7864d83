/*
 * Offers a grid of play modes for a local file and launches the matching viewer when a mode is
 * tapped. initView, overridden from BaseDialog, binds the title, the close button and a
 * three-column RecyclerView manager, and installs the tap handler. Callers pick the set of modes
 * with setVideo, setImage or setSearchType. Each of these clears the adapter's list and supplies a
 * new list of PlayModel entries. setLocalFile must be called before the user taps an item, because
 * the built-in handler reads that file to decide what to launch.
 */
package com.lorvovel.shinecon.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvovel.shinecon.R;
import com.lorvovel.shinecon.entity.resource.LocalFile;
import com.lorvovel.shinecon.entity.resource.PlayModel;
import com.lorvovel.shinecon.ui.play.bdplayer.MD360Player2Activity;
import com.lorvovel.shinecon.ui.resource.VrPanoramaActivity;
import com.lorvovel.shinecon.util.BaseRecyclerViewManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Summary 视频播放模式选择
 */

public class SelectModelDialog extends BaseDialog {


    SelectModelManager selectModelManager;

    public SelectModelDialog(Context context) {
        super(context, R.layout.dialog_browse_mode);

    }

    View close;

    LocalFile localFile;

    TextView title;

    @Override
    void initView(View view) {
        title= (TextView) view.findViewById(R.id.title);
        close= view.findViewById(R.id.close);
        selectModelManager=new SelectModelManager(view);

        selectModelManager.setOnItemClick(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped PlayModel's id serves as the mode code: it is passed to the player
                // for videos and chosen in the switch for images.
                PlayModel playModel= (PlayModel) adapter.getData().get(position);
                int carType=playModel.getId();
                // A video goes to MD360Player2Activity, with the file's imgurl used both as the
                // Uri and as the path string and the mode id passed last. Nothing starts when
                // imgurl is empty, but the dialog still closes.
                if (localFile.isVideo()) {//视频

                    if (!TextUtils.isEmpty(localFile.getImgurl())){
                        MD360Player2Activity.startVideo(getContext(), Uri.parse(localFile.getImgurl()), localFile.getImgurl(),localFile.getName(),true,"",carType);
                    }
                }

                else{
                    switch (carType){
                        case 1:
                            Intent intent=new Intent(getContext(), VrPanoramaActivity.class);
                            intent.putExtra("path",localFile.getImgurl());
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.putExtra("id",carType);
                            getContext().startActivity(intent);
                            break;
                        case 2:
                            Intent intent2=new Intent(getContext(), VrPanoramaActivity.class);
                            intent2.setAction(Intent.ACTION_VIEW);
                            intent2.putExtra("path",localFile.getImgurl());
                            intent2.putExtra("id",carType);
                            getContext().startActivity(intent2);
                            break;
                        case 4:
                            Intent native_intent = new Intent(Intent.ACTION_VIEW);
                            native_intent.setDataAndType(Uri.parse("file://" + localFile.getImgurl()), "image/*");
                            getContext().startActivity(native_intent);
                            break;
                    }
                }
                // Reached after every branch, so the dialog closes whether or not anything was
                // launched.
                dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Passes another listener to the manager. It can only be called once initView has created
     * selectModelManager.
     */
    public void setOnItemClickLisenter (BaseQuickAdapter.OnItemClickListener onItemClickLisenter){
        selectModelManager.setOnItemClick(onItemClickLisenter);
    }

    public void setLocalFile(LocalFile localFile){
        this.localFile=localFile;
    }

    /**
     * The video list holds four modes with ids 1, 2, 4 and 5. The tap handler forwards these ids
     * unchanged, so they must stay in step with what the player expects.
     */
    public void setVideo(){
        selectModelManager.getAdapter().getData().clear();
        List<PlayModel> playModelList=new ArrayList<>();
        PlayModel vrModel=new PlayModel(1,getContext().getString(R.string.vr_model),R.drawable.vr_model_selecter,false);
        playModelList.add(vrModel);
        PlayModel panoramaModel=new PlayModel(2,getContext().getString(R.string.panorama_model),R.drawable.panorama_model_selecter,false);
        playModelList.add(panoramaModel);
        PlayModel initialModel=new PlayModel(4,getContext().getString(R.string.original_model),R.drawable.initial_model_selecter,false);
        playModelList.add(initialModel);
        PlayModel fisheye=new PlayModel(5,getContext().getString(R.string.fisheye_model),R.drawable.fisheye_model_selecter,false);
        playModelList.add(fisheye);
        selectModelManager.addList(playModelList);
    }

    /**
     * Same as setVideo but without the fisheye entry with id 5. That leaves ids 1, 2 and 4,
     * exactly the cases the image switch handles.
     */
    public void setImage(){
        selectModelManager.getAdapter().getData().clear();
        List<PlayModel> playModelList=new ArrayList<>();
        PlayModel vrModel=new PlayModel(1,getContext().getString(R.string.vr_model),R.drawable.vr_model_selecter,false);
        playModelList.add(vrModel);
        PlayModel panoramaModel=new PlayModel(2,getContext().getString(R.string.panorama_model),R.drawable.panorama_model_selecter,false);
        playModelList.add(panoramaModel);
        PlayModel initialModel=new PlayModel(4,getContext().getString(R.string.original_model),R.drawable.initial_model_selecter,false);
        playModelList.add(initialModel);
        selectModelManager.addList(playModelList);
    }



    /**
     * Reuses the grid for three search categories with ids 1, 2 and 4 and retitles the dialog. The
     * entries are still delivered to whichever item listener is set on the manager.
     */
    public void setSearchType(){
        title.setText(getContext().getString(R.string.please_select));
        selectModelManager.getAdapter().getData().clear();
        List<PlayModel> playModelList=new ArrayList<>();
        PlayModel vrModel=new PlayModel(1,getContext().getString(R.string.search_app),R.mipmap.app_search_icon,false);
        playModelList.add(vrModel);
        PlayModel panoramaModel=new PlayModel(2,getContext().getString(R.string.search_game),R.mipmap.game_search_icon,false);
        playModelList.add(panoramaModel);
        PlayModel quKuaiModel=new PlayModel(4,getContext().getString(R.string.search_vieo),R.mipmap.search_video_icon,false);
        playModelList.add(quKuaiModel);
        selectModelManager.addList(playModelList);

    }

    /**
     * Returns null only when the manager has not been created. Otherwise it returns the entry at
     * position in the adapter's list, and a position outside that list throws.
     */
    public PlayModel getPlayModel(int position){
        if (this.selectModelManager!=null){
            return (PlayModel) selectModelManager.getAdapter().getData().get(position);
        }
        return null;
    }


    private class SelectModelManager extends BaseRecyclerViewManager{

        @Override
        protected RecyclerView.ItemDecoration getItenDecoration() {
            return new HorizontalDividerItemDecoration.Builder(context).size(0).build();
        }

        public SelectModelManager(View view) {
            super(view);
        }

        @Override
        protected RecyclerView.LayoutManager getLayoutManager() {
            // With three columns, the four video modes fill one full row and leave one item on the
            // next row.
            return new GridLayoutManager(context,3);
        }

        @Override
        public BaseQuickAdapter initAdapter() {
            // setSelected is applied to both the icon and the name, so selector drawables and
            // colour states can change their look. Every entry built in this dialog starts with
            // false.
            return new BaseQuickAdapter<PlayModel,BaseViewHolder>(R.layout.item_select_model,new ArrayList<PlayModel>()){
                @Override
                protected void convert(BaseViewHolder helper, PlayModel item) {
                    ImageView imageView=helper.getView(R.id.icon);
                    TextView textView= helper.getView(R.id.name);
                    imageView.setSelected(item.isSelect());
                    textView.setSelected(item.isSelect());
                    imageView.setImageResource(item.getImageSource());
                    textView.setText(item.getName());
                }
            };
        }
    }
}
