/*
 * Connects a CustomerReportCardThirdActivity to its layout, filling its text, image and button
 * fields and routing every click to one method. Twenty-eight views get a listener, and each
 * listener forwards the clicked view to target.onClickListener. That method must branch on the
 * view's id to know which answer or action was chosen. Most buttons come in yes/no pairs per
 * check, each stored in its own field. Six further views are bound for clicks only and get no
 * field. All wiring happens once, in the constructor.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import yaantra.phoneCash.app.R;

public class CustomerReportCardThirdActivity_ViewBinding implements Unbinder {

  /**
   * target is final because the anonymous listeners below capture it. source is the root searched
   * for every id. Any id not found there, or found with another view class, throws and ends
   * binding at that step.
   */
  public CustomerReportCardThirdActivity_ViewBinding(final CustomerReportCardThirdActivity target, View source) {
    // These three text views only receive fields; clicks on them are not handled here.
    target.txt_damage = Utils.findRequiredViewAsType(source, R.id.txt_damage, "field 'txt_damage'", TextView.class);
    target.txt_scratch = Utils.findRequiredViewAsType(source, R.id.txt_scratch, "field 'txt_scratch'", TextView.class);
    target.txt_dot_and_patches = Utils.findRequiredViewAsType(source, R.id.txt_dot_and_patches, "field 'txt_dot_and_patches'", TextView.class);
    // One local is reused for every clickable view. It holds the view long enough to cast it into
    // a field and to attach that same view's listener.
    View view;
    // When a view is both a field and a click target, it is found once as a plain View and then
    // cast, so the description names both uses in any error.
    view = Utils.findRequiredView(source, R.id.select_scratch_text, "field 'select_scratch_text' and method 'onClickListener'");
    target.select_scratch_text = Utils.castView(view, R.id.select_scratch_text, "field 'select_scratch_text'", TextView.class);
    // DebouncingOnClickListener ignores a click that arrives before the main thread has run the
    // re-enable it posted after the last accepted click. This holds across all such listeners, so
    // a rapid double tap on two buttons can reach onClickListener only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // Each check below binds a yes button and a no button to the same handler. Which answer was
    // given is known only from the clicked view's id, not from separate methods.
    view = Utils.findRequiredView(source, R.id.btn_damage_yes, "field 'btn_damage_yes' and method 'onClickListener'");
    target.btn_damage_yes = Utils.castView(view, R.id.btn_damage_yes, "field 'btn_damage_yes'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_damage_no, "field 'btn_damage_no' and method 'onClickListener'");
    target.btn_damage_no = Utils.castView(view, R.id.btn_damage_no, "field 'btn_damage_no'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_DnP_yes, "field 'btn_DnP_yes' and method 'onClickListener'");
    target.btn_DnP_yes = Utils.castView(view, R.id.btn_DnP_yes, "field 'btn_DnP_yes'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_DnP_no, "field 'btn_DnP_no' and method 'onClickListener'");
    // castView fails if the layout declares this id on a view that is not a Button, for example a
    // TextView, and the message then quotes the field name given here.
    target.btn_DnP_no = Utils.castView(view, R.id.btn_DnP_no, "field 'btn_DnP_no'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gumming_yes, "field 'btn_gumming_yes' and method 'onClickListener'");
    target.btn_gumming_yes = Utils.castView(view, R.id.btn_gumming_yes, "field 'btn_gumming_yes'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gumming_no, "field 'btn_gumming_no' and method 'onClickListener'");
    target.btn_gumming_no = Utils.castView(view, R.id.btn_gumming_no, "field 'btn_gumming_no'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // The GnD and gumming pairs use separate fields and separate ids, though both go to the same
    // handler. Renaming an id in the layout means editing the matching R.id reference here too.
    view = Utils.findRequiredView(source, R.id.btn_GnD_yes, "field 'btn_GnD_yes' and method 'onClickListener'");
    target.btn_GnD_yes = Utils.castView(view, R.id.btn_GnD_yes, "field 'btn_GnD_yes'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_GnD_no, "field 'btn_GnD_no' and method 'onClickListener'");
    target.btn_GnD_no = Utils.castView(view, R.id.btn_GnD_no, "field 'btn_GnD_no'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hardKey_yes, "field 'btn_hardKey_yes' and method 'onClickListener'");
    target.btn_hardKey_yes = Utils.castView(view, R.id.btn_hardKey_yes, "field 'btn_hardKey_yes'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hardKey_no, "field 'btn_hardKey_no' and method 'onClickListener'");
    target.btn_hardKey_no = Utils.castView(view, R.id.btn_hardKey_no, "field 'btn_hardKey_no'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // The order of these blocks matters only for which missing view is reported first; no listener
    // depends on another being attached.
    view = Utils.findRequiredView(source, R.id.btn_camera_glass_d_yes, "field 'btn_camera_glass_d_yes' and method 'onClickListener'");
    target.btn_camera_glass_d_yes = Utils.castView(view, R.id.btn_camera_glass_d_yes, "field 'btn_camera_glass_d_yes'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera_glass_d_no, "field 'btn_camera_glass_d_no' and method 'onClickListener'");
    target.btn_camera_glass_d_no = Utils.castView(view, R.id.btn_camera_glass_d_no, "field 'btn_camera_glass_d_no'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sim_tray_missing_yes, "field 'btn_sim_tray_missing_yes' and method 'onClickListener'");
    target.btn_sim_tray_missing_yes = Utils.castView(view, R.id.btn_sim_tray_missing_yes, "field 'btn_sim_tray_missing_yes'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sim_tray_missing_no, "field 'btn_sim_tray_missing_no' and method 'onClickListener'");
    target.btn_sim_tray_missing_no = Utils.castView(view, R.id.btn_sim_tray_missing_no, "field 'btn_sim_tray_missing_no'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // The proximity sensor, audio jack and check call pairs also have a single-button counterpart
    // bound further down for clicks only. Those ids differ from these by the yes or no suffix.
    view = Utils.findRequiredView(source, R.id.btn_proximity_sensor_yes, "field 'btn_proximity_sensor_yes' and method 'onClickListener'");
    target.btn_proximity_sensor_yes = Utils.castView(view, R.id.btn_proximity_sensor_yes, "field 'btn_proximity_sensor_yes'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_proximity_sensor_no, "field 'btn_proximity_sensor_no' and method 'onClickListener'");
    target.btn_proximity_sensor_no = Utils.castView(view, R.id.btn_proximity_sensor_no, "field 'btn_proximity_sensor_no'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_audio_jack_yes, "field 'btn_audio_jack_yes' and method 'onClickListener'");
    target.btn_audio_jack_yes = Utils.castView(view, R.id.btn_audio_jack_yes, "field 'btn_audio_jack_yes'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_audio_jack_no, "field 'btn_audio_jack_no' and method 'onClickListener'");
    target.btn_audio_jack_no = Utils.castView(view, R.id.btn_audio_jack_no, "field 'btn_audio_jack_no'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check_call_yes, "field 'btn_check_call_yes' and method 'onClickListener'");
    target.btn_check_call_yes = Utils.castView(view, R.id.btn_check_call_yes, "field 'btn_check_call_yes'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check_call_no, "field 'btn_check_call_no' and method 'onClickListener'");
    target.btn_check_call_no = Utils.castView(view, R.id.btn_check_call_no, "field 'btn_check_call_no'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // next_btn is kept as a field as well as wired. Its clicks, like the answer buttons', go to
    // the shared handler, which must tell it apart by id.
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'next_btn' and method 'onClickListener'");
    target.next_btn = Utils.castView(view, R.id.next_btn, "field 'next_btn'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // The header and logo are looked up after the answer buttons. If either is missing, all
    // earlier fields and listeners are already in place when the exception is thrown.
    target.title_head = Utils.findRequiredViewAsType(source, R.id.title_head, "field 'title_head'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    // From here on, views are found only for their clicks. No field holds them, so the activity
    // cannot reach them through this binding.
    view = Utils.findRequiredView(source, R.id.btn_proximity_sensor, "method 'onClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_audio_jack, "method 'onClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check_call, "method 'onClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // btn_validate_patch and _btn_cross also feed onClickListener. With no field of their own, the
    // handler's id check is the only place they are distinguished.
    view = Utils.findRequiredView(source, R.id.btn_validate_patch, "method 'onClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id._btn_cross, "method 'onClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // The back button shares the one handler too, so leaving the screen is decided inside
    // onClickListener rather than in a separate method.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
