package app.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brimeren.videoplayer.activity.VideoExoPlayActivity;

import java.io.File;

public class RenameFileClickListener implements View.OnClickListener {

    public final EditText nameInput;
    public final Dialog dialog;
    public final VideoExoPlayActivity.DialogHelper owner;

    public RenameFileClickListener(VideoExoPlayActivity.DialogHelper owner, EditText nameInput, Dialog dialog) {
        this.owner = owner;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String root = new File(VideoExoPlayActivity.videoPath).getParent();
        String filename = nameInput.getText().toString();
        // The title is the text before the first dot, e.g. "clip.v2" is shown as "clip".
        String videotitle = filename.split("\\.", 2)[0];
        // ".mp4" is always appended to the typed name, e.g. "clip" becomes "clip.mp4".
        filename = filename + ".mp4";
        File value = new File(VideoExoPlayActivity.videoPath);
        String newPath = root + "/" + filename;
        File to = new File(root + "/" + filename);
        // renameTo would replace another file of that name, so an existing name fails too; the
        // dialog stays open and nothing else changes.
        if ((to.exists() && !to.getName().equalsIgnoreCase(value.getName())) || !value.renameTo(to)) {
            Toast.makeText(owner.activity, "Rename failed", Toast.LENGTH_SHORT).show();
            return;
        }
        owner.activity.txtVideoTile.setText(videotitle);
        // The media index entry moves from the old path to the new one after the rename.
        VideoExoPlayActivity.removeMedia(owner.activity, value);
        VideoExoPlayActivity.addMedia(owner.activity, to);
        VideoExoPlayActivity.videoPath = newPath;
        // Whether the renamed file exists is only logged and does not change the steps that
        // follow.
        if (to.exists()) Log.d("renamepath", newPath);
        else Log.d("renamepath", "not exist");

        Toast.makeText(owner.activity, "Rename to " + filename, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        owner.activity.startPlayer();
    }
}
