/*
 * Gives typed access to every required view of the filtering layout as public final fields. The
 * two inflate methods build the view tree and pass its root to bind. Bind finds each child by id
 * in a fixed order and only then calls the private constructor with all of them. When a lookup
 * fails, no instance is created and a NullPointerException names the first missing id. An instance
 * only holds the references found at bind time and never searches the tree again.
 */
package com.valretra.japanesechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.valretra.japanesechat.R;

/**
 * Instances come only from bind, so every public field refers to a view that was present in the
 * tree when the binding was made; the fields are final and never reassigned.
 */
public final class FilteringBinding implements ViewBinding {
  /**
   * The view bind was given, returned by getRoot; unlike the public fields it is not found by id,
   * so the layout's root needs no id of its own.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar activityv;

  @NonNull
  public final AdView adView;

  @NonNull
  public final RelativeLayout adsrel;

  @NonNull
  public final RelativeLayout age;

  @NonNull
  public final TextView agemaxc;

  @NonNull
  public final TextView ageminc;

  @NonNull
  public final TextView cityres;

  @NonNull
  public final TextView countryres;

  @NonNull
  public final Button department;

  @NonNull
  public final TextView depres;

  @NonNull
  public final Button filternow;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final ImageButton goback;

  @NonNull
  public final ImageView internet;

  @NonNull
  public final LinearLayout lin2;

  @NonNull
  public final LinearLayout lin4;

  @NonNull
  public final Button livingin;

  @NonNull
  public final Button livinginc;

  @NonNull
  public final ImageView mainSectionArrow;

  @NonNull
  public final LinearLayout mainSectionBody;

  @NonNull
  public final LinearLayout mainSectionHeader;

  @NonNull
  public final TextView margeage;

  @NonNull
  public final ImageView personalSectionArrow;

  @NonNull
  public final LinearLayout personalSectionBody;

  @NonNull
  public final LinearLayout personalSectionHeader;

  @NonNull
  public final Button province;

  @NonNull
  public final TextView provres;

  @NonNull
  public final RadioButton radio0;

  @NonNull
  public final RadioButton radio1;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final RelativeLayout relativeLayout12;

  @NonNull
  public final Button resetfilter;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final TextView sexe;

  @NonNull
  public final Spinner spinnerAenfants;

  @NonNull
  public final Spinner spinnerAvecph;

  @NonNull
  public final Spinner spinnerCherche;

  @NonNull
  public final Spinner spinnerCheuveux;

  @NonNull
  public final Spinner spinnerConfind;

  @NonNull
  public final Spinner spinnerDemenage;

  @NonNull
  public final Spinner spinnerDiplome;

  @NonNull
  public final Spinner spinnerFaith;

  @NonNull
  public final Spinner spinnerFumeur;

  @NonNull
  public final Spinner spinnerOrigins;

  @NonNull
  public final Spinner spinnerPhysique;

  @NonNull
  public final Spinner spinnerStatut;

  @NonNull
  public final Spinner spinnerTaille;

  @NonNull
  public final Spinner spinnerVeuenfants;

  @NonNull
  public final Spinner spinnerYeux;

  @NonNull
  public final TextView thetitle;

  /**
   * Private, so bind is the only caller and each argument has already been checked non-null.
   * Parameters follow the field order and bind passes them by position. With fifteen Spinner
   * parameters and nine TextView ones, swapping two arguments of the same type would still compile
   * but attach a field to the wrong view, so this list and the call in bind must stay aligned.
   */
  private FilteringBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar activityv,
      @NonNull AdView adView, @NonNull RelativeLayout adsrel, @NonNull RelativeLayout age,
      @NonNull TextView agemaxc, @NonNull TextView ageminc, @NonNull TextView cityres,
      @NonNull TextView countryres, @NonNull Button department, @NonNull TextView depres,
      @NonNull Button filternow, @NonNull FrameLayout footer, @NonNull ImageButton goback,
      @NonNull ImageView internet, @NonNull LinearLayout lin2, @NonNull LinearLayout lin4,
      @NonNull Button livingin, @NonNull Button livinginc, @NonNull ImageView mainSectionArrow,
      @NonNull LinearLayout mainSectionBody, @NonNull LinearLayout mainSectionHeader,
      @NonNull TextView margeage, @NonNull ImageView personalSectionArrow,
      @NonNull LinearLayout personalSectionBody, @NonNull LinearLayout personalSectionHeader,
      @NonNull Button province, @NonNull TextView provres, @NonNull RadioButton radio0,
      @NonNull RadioButton radio1, @NonNull RadioGroup radioGroup1,
      @NonNull RelativeLayout relativeLayout12, @NonNull Button resetfilter,
      @NonNull ScrollView scrollview, @NonNull TextView sexe, @NonNull Spinner spinnerAenfants,
      @NonNull Spinner spinnerAvecph, @NonNull Spinner spinnerCherche,
      @NonNull Spinner spinnerCheuveux, @NonNull Spinner spinnerConfind,
      @NonNull Spinner spinnerDemenage, @NonNull Spinner spinnerDiplome,
      @NonNull Spinner spinnerFaith, @NonNull Spinner spinnerFumeur,
      @NonNull Spinner spinnerOrigins, @NonNull Spinner spinnerPhysique,
      @NonNull Spinner spinnerStatut, @NonNull Spinner spinnerTaille,
      @NonNull Spinner spinnerVeuenfants, @NonNull Spinner spinnerYeux,
      @NonNull TextView thetitle) {
    // Plain assignments with no checks of their own; the non-null rule for every field rests
    // entirely on bind.
    this.rootView = rootView;
    this.activityv = activityv;
    this.adView = adView;
    this.adsrel = adsrel;
    this.age = age;
    this.agemaxc = agemaxc;
    this.ageminc = ageminc;
    this.cityres = cityres;
    this.countryres = countryres;
    this.department = department;
    this.depres = depres;
    this.filternow = filternow;
    this.footer = footer;
    this.goback = goback;
    this.internet = internet;
    this.lin2 = lin2;
    this.lin4 = lin4;
    this.livingin = livingin;
    this.livinginc = livinginc;
    this.mainSectionArrow = mainSectionArrow;
    this.mainSectionBody = mainSectionBody;
    this.mainSectionHeader = mainSectionHeader;
    this.margeage = margeage;
    this.personalSectionArrow = personalSectionArrow;
    this.personalSectionBody = personalSectionBody;
    this.personalSectionHeader = personalSectionHeader;
    this.province = province;
    this.provres = provres;
    this.radio0 = radio0;
    this.radio1 = radio1;
    this.radioGroup1 = radioGroup1;
    this.relativeLayout12 = relativeLayout12;
    this.resetfilter = resetfilter;
    this.scrollview = scrollview;
    this.sexe = sexe;
    this.spinnerAenfants = spinnerAenfants;
    this.spinnerAvecph = spinnerAvecph;
    this.spinnerCherche = spinnerCherche;
    this.spinnerCheuveux = spinnerCheuveux;
    this.spinnerConfind = spinnerConfind;
    this.spinnerDemenage = spinnerDemenage;
    this.spinnerDiplome = spinnerDiplome;
    this.spinnerFaith = spinnerFaith;
    this.spinnerFumeur = spinnerFumeur;
    this.spinnerOrigins = spinnerOrigins;
    this.spinnerPhysique = spinnerPhysique;
    this.spinnerStatut = spinnerStatut;
    this.spinnerTaille = spinnerTaille;
    this.spinnerVeuenfants = spinnerVeuenfants;
    this.spinnerYeux = spinnerYeux;
    this.thetitle = thetitle;
  }

  /**
   * Returns the exact view bind received, typed as RelativeLayout instead of the plain View that
   * ViewBinding declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater cannot turn the layout attributes of the root
   * element into layout parameters; the caller attaches the returned root itself.
   */
  @NonNull
  public static FilteringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, LayoutInflater uses it to build fitting layout parameters for the root
   * without adding it. A non-null parent is required whenever attachToParent is true, since
   * addView is then called on it.
   */
  @NonNull
  public static FilteringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value; with true, LayoutInflater would
    // return parent instead, and bind would search from the wrong view.
    View root = inflater.inflate(R.layout.filtering, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws for a missing view while attachToParent was true, the inflated tree has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one made by inflate; the tree must contain every id looked up
   * below, and its root must be a RelativeLayout.
   */
  @NonNull
  public static FilteringBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block as soon as a required view is missing.
    int id;
    // The success path returns from inside this labeled block, so the statements after it run only
    // after a break, with id still holding the lookup that failed; one variable thus serves every
    // error message.
    missingId: {
      id = R.id.activityv;
      // findChildViewById is generic, so this assignment casts the found view to ProgressBar; a
      // view with this id but another class throws ClassCastException here instead of reaching the
      // missing-view message. The search reaches views below the root at any depth.
      ProgressBar activityv = ViewBindings.findChildViewById(rootView, id);
      if (activityv == null) {
        break missingId;
      }

      id = R.id.adView;
      // Lookups run in field order and stop at the first miss. If both adView and spinnerYeux were
      // absent, the break happens here with id set to R.id.adView, and spinnerYeux is never
      // searched for. Each lookup starts a fresh search from the root.
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.adsrel;
      RelativeLayout adsrel = ViewBindings.findChildViewById(rootView, id);
      if (adsrel == null) {
        break missingId;
      }

      id = R.id.age;
      RelativeLayout age = ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }

      id = R.id.agemaxc;
      TextView agemaxc = ViewBindings.findChildViewById(rootView, id);
      if (agemaxc == null) {
        break missingId;
      }

      id = R.id.ageminc;
      TextView ageminc = ViewBindings.findChildViewById(rootView, id);
      if (ageminc == null) {
        break missingId;
      }

      id = R.id.cityres;
      TextView cityres = ViewBindings.findChildViewById(rootView, id);
      if (cityres == null) {
        break missingId;
      }

      id = R.id.countryres;
      TextView countryres = ViewBindings.findChildViewById(rootView, id);
      if (countryres == null) {
        break missingId;
      }

      id = R.id.department;
      Button department = ViewBindings.findChildViewById(rootView, id);
      if (department == null) {
        break missingId;
      }

      id = R.id.depres;
      TextView depres = ViewBindings.findChildViewById(rootView, id);
      if (depres == null) {
        break missingId;
      }

      id = R.id.filternow;
      Button filternow = ViewBindings.findChildViewById(rootView, id);
      if (filternow == null) {
        break missingId;
      }

      id = R.id.footer;
      FrameLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.goback;
      ImageButton goback = ViewBindings.findChildViewById(rootView, id);
      if (goback == null) {
        break missingId;
      }

      id = R.id.internet;
      ImageView internet = ViewBindings.findChildViewById(rootView, id);
      if (internet == null) {
        break missingId;
      }

      // If two views in the tree shared one of these ids, the first one the search reaches is
      // bound and the other is silently ignored.
      id = R.id.lin2;
      LinearLayout lin2 = ViewBindings.findChildViewById(rootView, id);
      if (lin2 == null) {
        break missingId;
      }

      id = R.id.lin4;
      LinearLayout lin4 = ViewBindings.findChildViewById(rootView, id);
      if (lin4 == null) {
        break missingId;
      }

      id = R.id.livingin;
      Button livingin = ViewBindings.findChildViewById(rootView, id);
      if (livingin == null) {
        break missingId;
      }

      id = R.id.livinginc;
      Button livinginc = ViewBindings.findChildViewById(rootView, id);
      if (livinginc == null) {
        break missingId;
      }

      // The order of lookups matters only for which id a failure reports; a successful bind ends
      // with the same views whatever the order.
      id = R.id.mainSectionArrow;
      ImageView mainSectionArrow = ViewBindings.findChildViewById(rootView, id);
      if (mainSectionArrow == null) {
        break missingId;
      }

      id = R.id.mainSectionBody;
      LinearLayout mainSectionBody = ViewBindings.findChildViewById(rootView, id);
      if (mainSectionBody == null) {
        break missingId;
      }

      id = R.id.mainSectionHeader;
      LinearLayout mainSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainSectionHeader == null) {
        break missingId;
      }

      id = R.id.margeage;
      TextView margeage = ViewBindings.findChildViewById(rootView, id);
      if (margeage == null) {
        break missingId;
      }

      id = R.id.personalSectionArrow;
      ImageView personalSectionArrow = ViewBindings.findChildViewById(rootView, id);
      if (personalSectionArrow == null) {
        break missingId;
      }

      id = R.id.personalSectionBody;
      LinearLayout personalSectionBody = ViewBindings.findChildViewById(rootView, id);
      if (personalSectionBody == null) {
        break missingId;
      }

      id = R.id.personalSectionHeader;
      LinearLayout personalSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (personalSectionHeader == null) {
        break missingId;
      }

      id = R.id.province;
      Button province = ViewBindings.findChildViewById(rootView, id);
      if (province == null) {
        break missingId;
      }

      id = R.id.provres;
      TextView provres = ViewBindings.findChildViewById(rootView, id);
      if (provres == null) {
        break missingId;
      }

      // radio0, radio1 and radioGroup1 are found independently; bind checks only that each id
      // exists, not that the buttons sit inside radioGroup1.
      id = R.id.radio0;
      RadioButton radio0 = ViewBindings.findChildViewById(rootView, id);
      if (radio0 == null) {
        break missingId;
      }

      id = R.id.radio1;
      RadioButton radio1 = ViewBindings.findChildViewById(rootView, id);
      if (radio1 == null) {
        break missingId;
      }

      id = R.id.radioGroup1;
      RadioGroup radioGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup1 == null) {
        break missingId;
      }

      id = R.id.relativeLayout12;
      RelativeLayout relativeLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout12 == null) {
        break missingId;
      }

      id = R.id.resetfilter;
      Button resetfilter = ViewBindings.findChildViewById(rootView, id);
      if (resetfilter == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.sexe;
      TextView sexe = ViewBindings.findChildViewById(rootView, id);
      if (sexe == null) {
        break missingId;
      }

      // Each Spinner is only located here; bind sets no adapter, listener or selection on it,
      // leaving all of that to code that uses the binding.
      id = R.id.spinnerAenfants;
      Spinner spinnerAenfants = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAenfants == null) {
        break missingId;
      }

      id = R.id.spinnerAvecph;
      Spinner spinnerAvecph = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAvecph == null) {
        break missingId;
      }

      id = R.id.spinnerCherche;
      Spinner spinnerCherche = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCherche == null) {
        break missingId;
      }

      id = R.id.spinnerCheuveux;
      Spinner spinnerCheuveux = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCheuveux == null) {
        break missingId;
      }

      id = R.id.spinnerConfind;
      Spinner spinnerConfind = ViewBindings.findChildViewById(rootView, id);
      if (spinnerConfind == null) {
        break missingId;
      }

      id = R.id.spinnerDemenage;
      Spinner spinnerDemenage = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDemenage == null) {
        break missingId;
      }

      id = R.id.spinnerDiplome;
      Spinner spinnerDiplome = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDiplome == null) {
        break missingId;
      }

      id = R.id.spinnerFaith;
      Spinner spinnerFaith = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFaith == null) {
        break missingId;
      }

      id = R.id.spinnerFumeur;
      Spinner spinnerFumeur = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFumeur == null) {
        break missingId;
      }

      id = R.id.spinnerOrigins;
      Spinner spinnerOrigins = ViewBindings.findChildViewById(rootView, id);
      if (spinnerOrigins == null) {
        break missingId;
      }

      id = R.id.spinnerPhysique;
      Spinner spinnerPhysique = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPhysique == null) {
        break missingId;
      }

      id = R.id.spinnerStatut;
      Spinner spinnerStatut = ViewBindings.findChildViewById(rootView, id);
      if (spinnerStatut == null) {
        break missingId;
      }

      id = R.id.spinnerTaille;
      Spinner spinnerTaille = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTaille == null) {
        break missingId;
      }

      id = R.id.spinnerVeuenfants;
      Spinner spinnerVeuenfants = ViewBindings.findChildViewById(rootView, id);
      if (spinnerVeuenfants == null) {
        break missingId;
      }

      id = R.id.spinnerYeux;
      Spinner spinnerYeux = ViewBindings.findChildViewById(rootView, id);
      if (spinnerYeux == null) {
        break missingId;
      }

      // Last lookup; getting past it means all required views were found.
      id = R.id.thetitle;
      TextView thetitle = ViewBindings.findChildViewById(rootView, id);
      if (thetitle == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only now, after every lookup succeeded, so a tree with all
      // ids but a different root class throws ClassCastException rather than the
      // NullPointerException below.
      return new FilteringBinding((RelativeLayout) rootView, activityv, adView, adsrel, age,
          agemaxc, ageminc, cityres, countryres, department, depres, filternow, footer, goback,
          internet, lin2, lin4, livingin, livinginc, mainSectionArrow, mainSectionBody,
          mainSectionHeader, margeage, personalSectionArrow, personalSectionBody,
          personalSectionHeader, province, provres, radio0, radio1, radioGroup1, relativeLayout12,
          resetfilter, scrollview, sexe, spinnerAenfants, spinnerAvecph, spinnerCherche,
          spinnerCheuveux, spinnerConfind, spinnerDemenage, spinnerDiplome, spinnerFaith,
          spinnerFumeur, spinnerOrigins, spinnerPhysique, spinnerStatut, spinnerTaille,
          spinnerVeuenfants, spinnerYeux, thetitle);
    }
    // getResourceName turns the numeric id into its full name, of the form package:type/entry; in
    // the adView example above it would end in id/adView. It is called only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so inflate and bind need no throws clause; the message names just
    // the first missing id even when later ones are absent too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
