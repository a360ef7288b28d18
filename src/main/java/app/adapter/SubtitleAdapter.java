/*
 * Lists subtitle files, each as a file name plus "language [code]", with a single-choice tick
 * driven by selectedPosition. A tap on a row records its index, publishes that LanguageFile in
 * PlaybackState.selectedSubtitle and rebinds all rows so that only the chosen row shows checked.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.brimeren.videoplayer.R;

import app.cache.PlaybackState;
import app.video.model.LanguageFile;

import java.util.ArrayList;

public class SubtitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<LanguageFile> subtitles;
    /**
     * -1 matches no row, so nothing is ticked until the first tap.
     */
    public int selectedPosition = -1;
    public Context context;

    public SubtitleAdapter(Context context, ArrayList<LanguageFile> listSub) {
        this.context = context;
        subtitles = listSub;
    }

    @Override
    public int getItemCount() {
        return subtitles.size();
    }

    public class SubtitleViewHolder extends RecyclerView.ViewHolder {

        public TextView fileNameText;
        public TextView languageText;
        public AppCompatCheckBox checkBox;

        public SubtitleViewHolder(@NonNull View itemView) {

            super(itemView);

            fileNameText = itemView.findViewById(R.id.txtFileName);
            languageText = itemView.findViewById(R.id.txtLanguage);
            checkBox = itemView.findViewById(R.id.chkSubtitle);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        SubtitleViewHolder holder = (SubtitleViewHolder) viewHolder;
        holder.fileNameText.setText(subtitles.get(position).fileName);
        // Example: language "English" with langCode "en" shows "English [en]".
        holder.languageText.setText(subtitles.get(position).language + " [" + subtitles.get(position).langCode + "]");
        // The checkbox is disabled, so its tick changes only through selectedPosition when the row
        // is rebound.
        holder.checkBox.setEnabled(false);
        holder.checkBox.setChecked(selectedPosition == position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap stores the chosen file in PlaybackState.selectedSubtitle and rebinds every row, so
                // the previous tick clears.
                selectedPosition = position;
                PlaybackState.selectedSubtitle = subtitles.get(selectedPosition);
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.item_subtitle_list, parent, false);
        return new SubtitleViewHolder(itemView);
    }
}
