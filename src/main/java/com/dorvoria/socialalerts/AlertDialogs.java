/*
 * Builds and shows the app's custom dialogs on one Activity: alert filter and new-alert pickers,
 * an alert detail window, a layer picker with a distance slider, a transport-mode picker, notices,
 * help and full-screen images, plus toasts, progress, confirm and choice dialogs. Each show method
 * fills a full-window Dialog from a layout, binds its views, marks the current choice and hands
 * clicks to listener objects built with this instance and often the Resumable caller. Selection
 * state sits in fields those listeners share: filterType with initialFilterType, and the layer
 * flags, which parseSelectedTypes fills from a comma-separated code string and buildSelectedTypes
 * turns back into one.
 */
package com.dorvoria.socialalerts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AlertDialogs {
	
	/**
	 * Icons of the layer rows, rebound by each showLayersDialog call, so after a second call these
	 * fields point at the newest dialog's views; an icon gets its selected image only when its
	 * flag starts set.
	 */
	ImageView layersFuelIcon;
	ImageView layersBusIcon;
	ImageView layersTaxiIcon;
	ImageView layersBikeParkingIcon;
	ImageView layersPrivateParkingIcon;
	ImageView layersBlackSpotIcon;
	ImageView layersTrafficCameraIcon;
	ImageView layersMetroIcon;
	ImageView layersChargingIcon;
	ImageView layersTramIcon;
	
	/**
	 * Row containers of the layers dialog; a set flag gives its row the selected-route background,
	 * and the rows, not the icons, carry the click listeners.
	 */
	RelativeLayout layersFuelRow;
	RelativeLayout layersBusRow;
	RelativeLayout layersTaxiRow;
	RelativeLayout layersBikeParkingRow;
	RelativeLayout layersPrivateParkingRow;
	RelativeLayout layersBlackSpotRow;
	RelativeLayout layersTrafficCameraRow;
	RelativeLayout layersMetroRow;
	RelativeLayout layersChargingRow;
	RelativeLayout layersTramRow;
		
	/**
	 * Held in a field, unlike the other dialogs, so the detail window stays reachable through this
	 * instance after showInfoWindow returns; each call replaces the reference with the new window.
	 */
	Dialog infoWindowDialog;
	
	/**
	 * Filter buttons bound by showFilterDialog; showNewAlertTypeDialog writes most of the same
	 * fields with views from its own layout, so whichever of the two ran last owns them, and
	 * restoreFilterSelection then works on those views.
	 */
	ImageButton filterAllButton;
	ImageButton filterAccidentButton;
	ImageButton filterAlertButton;
	ImageButton filterJamButton;
	ImageButton filterFireButton;
	ImageButton filterParkingButton;
	private ImageButton filterBlackSpotButton;
	ImageButton filterRadarButton;
	ImageButton filterClosedRoadButton;
	ImageButton filterLandslideButton;
	ImageButton filterRoadworksButton;
	ImageButton filterWeatherButton;
	ImageButton filterThiefButton; 
	
	
	/**
	 * Rows of the filter dialog, given the selected-route background next to the matching button
	 * and cleared again by restoreFilterSelection.
	 */
	RelativeLayout filterAllRow;
	RelativeLayout filterAccidentRow;
	RelativeLayout filterAlertRow;
	RelativeLayout filterJamRow;
	RelativeLayout filterFireRow;
	RelativeLayout filterParkingRow;
	private RelativeLayout filterBlackSpotRow;
	RelativeLayout filterRadarRow;
	RelativeLayout filterClosedRoadRow;
	RelativeLayout filterLandslideRow;
	RelativeLayout filterRoadworksRow;
	RelativeLayout filterWeatherRow;
	RelativeLayout filterThiefRow;
	
	/**
	 * Type passed to the latest showFilterDialog call; restoreFilterSelection sets filterType back
	 * to it, so after a restore filterType equals the type the dialog opened with.
	 */
	int initialFilterType = 0;
	
	/**
	 * Type whose button and row carry the selected look; showFilterDialog sets it from activeType
	 * and restoreFilterSelection reads it to pick the entry to clear. Values with no branch in
	 * showFilterDialog, such as 6, 8 or 9, mark no entry.
	 */
	private int filterType = 0;
	/**
	 * Comma-separated layer codes last passed to showLayersDialog and read only by
	 * parseSelectedTypes; a null value makes its split throw NullPointerException.
	 */
	private String selectedTypes = ""; 
	
	/**
	 * Layer flags start false, are set true only by parseSelectedTypes, and are read by
	 * showLayersDialog to mark rows and by buildSelectedTypes to write the code string; each flag
	 * pairs with one code, for example fuel with 9 and black spot with 6.
	 */
	boolean fuelLayerEnabled = false;
	/**
	 * Parsed from and written back as code 90 like the other flags, so a 90 entry survives a parse
	 * and build round trip, though no row in the layers dialog shows or toggles it.
	 */
	private boolean type90Enabled = false;
	boolean busLayerEnabled = false;
	boolean taxiLayerEnabled = false;
	boolean bikeParkingLayerEnabled = false;
	boolean privateParkingLayerEnabled = false;
	boolean blackSpotLayerEnabled = false;
	boolean trafficCameraLayerEnabled = false;
	boolean metroLayerEnabled = false;
	boolean chargingLayerEnabled = false;
	boolean tramLayerEnabled = false;
	
	/**
	 * The request codes the detail's reject and verify buttons report.
	 */
	int rejectRequestCode = 6;
	int verifyRequestCode = 7;

	private Activity context;
	 
	/**
	 * Stores the Activity only; no view is bound until a show method runs, so the filter and layer
	 * view fields start null.
	 */
	public AlertDialogs(Activity context) { 
		this.context = context; 
	}    

	/**
	 * Turns selectedTypes into layer flags by exact string match of each comma-separated piece. It
	 * only ever sets flags to true, so a flag set by an earlier call stays set when the next
	 * string lacks its code; unknown codes and pieces with spaces, such as " 9", set nothing, and
	 * duplicates just set the same flag again.
	 */
	private void parseSelectedTypes(){
		// For example "9,100,6" splits into 9, 100 and 6 and sets the fuel, bus and black spot
		// flags; an empty string splits into one empty piece that matches nothing, leaving every
		// flag as it was.
		String[] selected = selectedTypes.split(",");

		for(int i=0; i<selected.length; i++){
			if("9".equals(selected[i])) {  
				fuelLayerEnabled = true;
			}
			if("90".equals(selected[i])) {
				type90Enabled = true;
			}
			if("100".equals(selected[i])) {
				busLayerEnabled = true;
			}
			if("101".equals(selected[i])) {
				taxiLayerEnabled = true;
			}
			if("102".equals(selected[i])) {
				bikeParkingLayerEnabled = true;
			}
			if("103".equals(selected[i])) {
				privateParkingLayerEnabled = true;
			}
			if("104".equals(selected[i])) {
				trafficCameraLayerEnabled = true;
			}
			if("105".equals(selected[i])) {
				metroLayerEnabled = true;
			}
			if("106".equals(selected[i])) {
				chargingLayerEnabled = true;
			}
			if("107".equals(selected[i])) {
				tramLayerEnabled = true;
			}
			if("6".equals(selected[i])) {
				blackSpotLayerEnabled = true;
			}
		}
	}

	
	/**
	 * Writes the set flags back as a comma-separated code string in a fixed order: 9, 90, 100,
	 * 101, 102, 103, 6, 104, 105, 106, 107. That order differs from the order parseSelectedTypes
	 * checks, so a parse then build can reorder codes: "6,9" comes back as "9,6".
	 */
	final String buildSelectedTypes(){
		
		String selectedLayersString = "";
				
		if(fuelLayerEnabled) {
			selectedLayersString += "9";
		}
		if(type90Enabled) {
			// A comma goes before a code only when something is already written, so the first set
			// flag starts the string without one, and with no flag set the result is the empty
			// string.
			if(!selectedLayersString.equals("")) {
				selectedLayersString += ",90";
			}
			else { 
				selectedLayersString += "90";
			}			
		}
		if(busLayerEnabled) {
			if(!selectedLayersString.equals("")) {
				selectedLayersString += ",100";
			}
			else { 
				selectedLayersString += "100";
			}
		}
		if(taxiLayerEnabled) {
			if(!selectedLayersString.equals("")) {
				selectedLayersString += ",101";
			}
			else { 
				selectedLayersString += "101";
			}				
		}
		if(bikeParkingLayerEnabled) {
			if(!selectedLayersString.equals("")) {
				selectedLayersString += ",102";
			}
			else { 
				selectedLayersString += "102";
			}
		}
		if(privateParkingLayerEnabled) {
			if(!selectedLayersString.equals("")) {
				selectedLayersString += ",103";
			}
			else { 
				selectedLayersString += "103";
			}	
		}
		// Black spot is written after 103 and before 104, so with bus, private parking, black spot
		// and traffic camera set the result is "100,103,6,104".
		if(blackSpotLayerEnabled) {
			if(!selectedLayersString.equals("")) {
				selectedLayersString += ",6";
			}
			else { 
				selectedLayersString += "6";
			}	
		}
		if(trafficCameraLayerEnabled) {
			if(!selectedLayersString.equals("")) {
				selectedLayersString += ",104";
			}
			else { 
				selectedLayersString += "104";
			}
		}		
		if(metroLayerEnabled) {
			if(!selectedLayersString.equals("")) {
				selectedLayersString += ",105";
			}
			else { 
				selectedLayersString += "105";
			}
		}
		if(chargingLayerEnabled) {
			if(!selectedLayersString.equals("")) {
				selectedLayersString += ",106";
			}
			else { 
				selectedLayersString += "106";
			}
		}
		if(tramLayerEnabled) {
			if(!selectedLayersString.equals("")) {
				selectedLayersString += ",107";
			}
			else { 
				selectedLayersString += "107";
			}
		}		
		
		// Each flag adds at most one code, so no code ever appears twice in the result.
		return selectedLayersString;
	}

	/**
	 * Shows the alert-type filter dialog with activeType marked as chosen. The buttons and rows go
	 * into fields so the click listeners, built with this instance, and restoreFilterSelection can
	 * reach them after this method returns; the apply button's listener also gets the dialog,
	 * caller and routeType.
	 */
	public Dialog showFilterDialog(int activeType, Resumable caller, int routeType){

		// Both start at activeType; restoreFilterSelection clears the entry named by filterType
		// and then sets filterType back to initialFilterType.
		initialFilterType = activeType;
		filterType = activeType;		
		// The dialog is cancelable, so the back key can close it without the apply button's
		// listener running.
		final Dialog dialog = new Dialog(context, R.style.NewBorderDialogThemeTransparent);	
		dialog.setContentView(R.layout.alert_filter);	
		dialog.setCancelable(true);	
		Window window = dialog.getWindow();
		// setLayout runs after setContentView and stretches the window to full width and height;
		// the same create, set content, set cancelable and stretch steps open every custom dialog
		// in this class.
		window.setLayout(LayoutParams.MATCH_PARENT,	LayoutParams.MATCH_PARENT);

		ImageButton filterTitleImbClose = (ImageButton) dialog.findViewById(R.id.alert_filter_title_imbClose);
		filterTitleImbClose.setOnClickListener(new CloseDialogListener(this, dialog));

		//todos los botones
		filterAllButton = (ImageButton) dialog.findViewById(R.id.alert_filter_imb_type0);
		// Layout ids bind types 0 to 5, 7 and 10 to 14; no button here has a 6, 8 or 9 id, so
		// those codes have nothing to mark.
		filterAccidentButton = (ImageButton) dialog.findViewById(R.id.alert_filter_imb_type1);
		filterAlertButton = (ImageButton) dialog.findViewById(R.id.alert_filter_imb_type2);
		filterJamButton = (ImageButton) dialog.findViewById(R.id.alert_filter_imb_type3);
		filterFireButton = (ImageButton) dialog.findViewById(R.id.alert_filter_imb_type4);
		filterParkingButton = (ImageButton) dialog.findViewById(R.id.alert_filter_imb_type5);
		filterRadarButton = (ImageButton) dialog.findViewById(R.id.alert_filter_imb_type7);
		filterClosedRoadButton = (ImageButton) dialog.findViewById(R.id.alert_filter_imb_type10);
		filterLandslideButton = (ImageButton) dialog.findViewById(R.id.alert_filter_imb_type11);
		filterRoadworksButton = (ImageButton) dialog.findViewById(R.id.alert_filter_imb_type12);
		filterWeatherButton = (ImageButton) dialog.findViewById(R.id.alert_filter_imb_type13);
		filterThiefButton = (ImageButton) dialog.findViewById(R.id.alert_filter_imb_type14);
		//todos los botones

		//todas las filas 
		filterAllRow = (RelativeLayout) dialog.findViewById(R.id.alert_filter_rtype0);
		filterAccidentRow = (RelativeLayout) dialog.findViewById(R.id.alert_filter_rtype1);
		filterAlertRow = (RelativeLayout) dialog.findViewById(R.id.alert_filter_rtype2);
		filterJamRow = (RelativeLayout) dialog.findViewById(R.id.alert_filter_rtype3);
		filterFireRow = (RelativeLayout) dialog.findViewById(R.id.alert_filter_rtype4);
		filterParkingRow = (RelativeLayout) dialog.findViewById(R.id.alert_filter_rtype5);
		filterRadarRow = (RelativeLayout) dialog.findViewById(R.id.alert_filter_rtype7);
		filterClosedRoadRow = (RelativeLayout) dialog.findViewById(R.id.alert_filter_rtype10);
		filterLandslideRow = (RelativeLayout) dialog.findViewById(R.id.alert_filter_rtype11);
		filterRoadworksRow = (RelativeLayout) dialog.findViewById(R.id.alert_filter_rtype12);
		filterWeatherRow = (RelativeLayout) dialog.findViewById(R.id.alert_filter_rtype13);
		filterThiefRow = (RelativeLayout) dialog.findViewById(R.id.alert_filter_rtype14);
		//todas las filas

		//si alguna linea estaba seleccionada previamente
		if(filterType==0){
			// Marks the opening type by swapping the button to its selected image and giving its
			// row the selected-route background; for example activeType 3 changes only the jam
			// button and row. At most one branch matches, since each tests a different value.
			filterAllButton.setImageResource(R.drawable.planos_todos);
			filterAllRow.setBackgroundResource(R.drawable.button_select_route);
		}
		if(filterType==1){
			filterAccidentButton.setImageResource(R.drawable.planos_accidente);
			filterAccidentRow.setBackgroundResource(R.drawable.button_select_route);
		}
		if(filterType==2){
			filterAlertButton.setImageResource(R.drawable.planos_alerta);
			filterAlertRow.setBackgroundResource(R.drawable.button_select_route);
		}
		if(filterType==3){
			filterJamButton.setImageResource(R.drawable.planos_atasco);
			filterJamRow.setBackgroundResource(R.drawable.button_select_route);
		}
		if(filterType==4){
			filterFireButton.setImageResource(R.drawable.planos_incendio);
			filterFireRow.setBackgroundResource(R.drawable.button_select_route);
		}
		if(filterType==5){
			filterParkingButton.setImageResource(R.drawable.planos_parking);
			filterParkingRow.setBackgroundResource(R.drawable.button_select_route);
		}
		if(filterType==7){
			filterRadarButton.setImageResource(R.drawable.planos_radar);
			filterRadarRow.setBackgroundResource(R.drawable.button_select_route);
		}
		if(filterType==10){
			filterClosedRoadButton.setImageResource(R.drawable.planos_carretera_cortada);
			filterClosedRoadRow.setBackgroundResource(R.drawable.button_select_route);
		}
		if(filterType==11){
			filterLandslideButton.setImageResource(R.drawable.planos_carretera_deslizante);
			filterLandslideRow.setBackgroundResource(R.drawable.button_select_route);
		}
		if(filterType==12){
			filterRoadworksButton.setImageResource(R.drawable.planos_obras);
			filterRoadworksRow.setBackgroundResource(R.drawable.button_select_route);
		}
		if(filterType==13){
			filterWeatherButton.setImageResource(R.drawable.planos_metereologia);
			filterWeatherRow.setBackgroundResource(R.drawable.button_select_route);
		}
		if(filterType==14){
			filterThiefButton.setImageResource(R.drawable.planos_ladron);
			filterThiefRow.setBackgroundResource(R.drawable.button_select_route);
		}

		//listeners o los click 
		filterAllButton.setOnClickListener(new ShowAllFilterListener(this));
		// Each listener here is built with this instance only, so the button, row and type fields
		// set above are what it can reach.
		filterAccidentButton.setOnClickListener(new AccidentFilterListener(this));
		filterAlertButton.setOnClickListener(new AlertFilterListener(this));
		filterJamButton.setOnClickListener(new TrafficJamFilterListener(this));
		filterFireButton.setOnClickListener(new FireFilterListener(this));
		filterParkingButton.setOnClickListener(new ParkingFilterListener(this));
		filterRadarButton.setOnClickListener(new FilterRadarClick(this));
		filterClosedRoadButton.setOnClickListener(new FilterClosedRoadClick(this));
		filterLandslideButton.setOnClickListener(new FilterLandslideClick(this));
		filterRoadworksButton.setOnClickListener(new FilterRoadworksClick(this));
		filterWeatherButton.setOnClickListener(new FilterWeatherClick(this));
		filterThiefButton.setOnClickListener(new FilterThiefClick(this));

		//aplicar
		Button applyFilterButton = (Button) dialog.findViewById(R.id.alert_filter_bok);
		// The apply listener is the only one in this dialog given the caller and routeType.
		applyFilterButton.setOnClickListener(new FilterOkClick(this, dialog, caller, routeType));
		
		// Shown before returning, so the caller gets a dialog already on screen and can dismiss it
		// through the returned reference.
		dialog.show();
		return dialog;
	}

	/**
	 * Fills the alert detail window from data: title, author row, creation and verification text,
	 * description or live image, type name and icon, then the close, reject and verify buttons.
	 * Most texts are set only when non-null, otherwise the layout's default stays; data itself
	 * must be non-null.
	 */
	public Dialog showInfoWindow(AlertData data, Resumable caller){

		infoWindowDialog = new Dialog(context, R.style.NewBorderDialogThemeTransparent);	
		infoWindowDialog.setContentView(R.layout.custom_infowindow_marker);	
		infoWindowDialog.setCancelable(true);	

		Window window = infoWindowDialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,	LayoutParams.MATCH_PARENT);

		// referencia al label del titulo
		TextView direccionLabel = (TextView) infoWindowDialog.findViewById(R.id.custom_infowindow_marker_ttitle);
		
		// Title A with description B shows as A, a line break, then B for type 100; a type-100
		// alert with a null description leaves the label at its layout default even when the title
		// is set.
		if(data.getTitle() != null){
			//si la prioridad es distinta de 100
			if(data.getAlertType() != 100) {
				direccionLabel.setText(data.getTitle());
			} 
			//si hay correo
			else if(data.getDescription() != null) {
				//seteamos el telefono y el email
				direccionLabel.setText(data.getTitle() + "\n" + data.getDescription());
			}
		}
		
		// referencia a la información del usuario que lanzó la alerta
		RelativeLayout usuarioLayout = (RelativeLayout) infoWindowDialog.findViewById(R.id.custom_infowindow_marker_ruser);
		
		// A non-null tag shows the author row; the name and avatar are then each filled only when
		// present, so a tag with neither shows the row with its layout defaults.
		if (data.getTag() != null) {
			//si hay datos mostramos la capa
			usuarioLayout.setVisibility(View.VISIBLE);
			// referencia al label que contiene el nombre del usuario
			TextView usuarioLabel = (TextView) infoWindowDialog.findViewById(R.id.custom_infowindow_marker_tuser);
			if (data.getTag().getName() != null) {
				usuarioLabel.setText(data.getTag().getName());
			}
			// referencia a la imagen del usuario que lanzó la alerta
			ImageView usuarioImagen = (ImageView) infoWindowDialog.findViewById(R.id.custom_infowindow_marker_user_imLogo);
			//si recibimos una url
			if (data.getTag().getImageUrl() != null) {
				
				DisplayImageOptions options;
				// The launcher icon is shown while loading, for an empty URL and on failure;
				// resetViewBeforeLoading(false) keeps the current image until the new one arrives,
				// and the result is cached in memory and on disk for later windows.
				options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_launcher)
					.showImageForEmptyUri(R.drawable.ic_launcher)
					.showImageOnFail(R.drawable.ic_launcher)
					.resetViewBeforeLoading(false)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.build();

				//empezamos la tarea de conseguir el elemento
				ImageLoader.getInstance().displayImage(data.getTag().getImageUrl(), usuarioImagen, options);
			}

		}
		else {
			//no hay tag no mostramos nada
			usuarioLayout.setVisibility(View.GONE);
		}
				

		// referencia al label que contiene el tiempo en el que fue creado el alert
		TextView creacionLabel = (TextView) infoWindowDialog.findViewById(R.id.custom_infowindow_marker_tcreate);
		// A null creation text leaves the label at its layout text.
		if(data.getCreatedText() != null){
			creacionLabel.setText(data.getCreatedText());
		}
		// referencia al label que contiene la fecha en que fue verificada
		// o el texto si no fue verificado
		TextView verificadoLabel = (TextView) infoWindowDialog.findViewById(R.id.custom_infowindow_marker_tverify);
		// referencia al label que contiene la hora de verificación
		TextView tiempoVerificacionLabel = (TextView) infoWindowDialog.findViewById(R.id.custom_infowindow_marker_tverify_time);
		// si el alerta fue autenticado
		if (data.isVerified()) {
			// seteamos la hora de verificación en el label
			if(data.getLastVerifyText() != null){
				// A verified alert shows the verified string in green plus the last verify time
				// when present; an unverified one shows the pending string in red and "--" for the
				// time.
				tiempoVerificacionLabel.setText(data.getLastVerifyText());
			}
			// seteamos el texto por defecto de autenticación
			verificadoLabel.setText(context.getResources().getString(R.string.custom_infowindow_marker_tverify));
			// le cambiamos el color para indicar que fue verificado
			verificadoLabel.setTextColor(context.getResources().getColor(android.R.color.holo_green_dark));
		} 
		else {
			// seteamos el texto por defecto, indicando pendiente
			verificadoLabel.setText(context.getResources().getString(R.string.custom_infowindow_marker_tverify_pending));
			// le cambiamos el color del texto
			verificadoLabel.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
			// indicamos que no hay hora de verificación
			tiempoVerificacionLabel.setText("--");
		}
		// Admin alerts hide the creation and both verification labels after they were filled, so
		// the values set above never show for them.
		if(data.isAdmin()) {
			verificadoLabel.setVisibility(View.GONE);
			tiempoVerificacionLabel.setVisibility(View.GONE);
			creacionLabel.setVisibility(View.GONE);
		}
		// referencia al cuerpo del mensaje
		TextView mensaje = (TextView) infoWindowDialog.findViewById(R.id.custom_infowindow_marker_tdescription);	
		// Made visible only in the type-104 branch with an image URL; otherwise it keeps its
		// layout visibility.
		ImageView mapImage = (ImageView) infoWindowDialog.findViewById(R.id.custom_infowindow_marker_imimage);
		
		//si no es de tipo 104 usaremos el texto
		if(data.getAlertType() != 104){

			//si hay email, lo usamos como descripcion
			if(data.getDescription() != null && !data.getDescription().equals("")) {
				// Literal backslash-n pairs in the text become real line breaks, so a description
				// holding a backslash followed by n shows as two lines.
				mensaje.setText(data.getDescription().replace("\\n", "\n"));
			} 	
			else {
				// An empty or null description hides the description block for every type but 9,
				// which keeps the block with its default text.
				if(data.getAlertType() != 9) {	
					//ocultamos la descripcion
					LinearLayout layout = (LinearLayout) infoWindowDialog.findViewById(R.id.custom_infowindow_marker_ldescription);
					layout.setVisibility(View.GONE);
				} 			
			}
			
		}
		else {
			//tipo 104: cargamos la imagen
			//el parametro zip tiene la url de la imagen
			if(data.getImageUrl() != null) {

				//no mostramos el detalle
				LinearLayout layout = (LinearLayout) infoWindowDialog.findViewById(R.id.custom_infowindow_marker_ldetail);
				// Type 104 with an image URL trades the text detail for the image: the detail
				// block is hidden, the image shown and made clickable, then handed to the shared
				// refresher with the URL. A 104 alert without a URL changes neither block.
				layout.setVisibility(View.GONE);
				mapImage.setVisibility(View.VISIBLE);	
				mapImage.setOnClickListener(new ShareMapImageListener(this, mapImage, data));

				// No image is set here directly; the view and URL go to the refresher owned by the
				// ActivityMain instance.
				ActivityMain.getInstance().imageRefresher.startRefresh(mapImage, data.getImageUrl());
			}			
		}
		
		
		// referencia al label que contiene el tipo de alert
		TextView tipoLabel = (TextView) infoWindowDialog.findViewById(R.id.custom_infowindow_marker_ttype);
		// referencia a la imagen del tipo de alert
		ImageView tipoImagen = (ImageView) infoWindowDialog.findViewById(R.id.custom_infowindow_marker_imtype);								
		// le cambiamos el texto por default
		tipoLabel.setText(ActivityMain.getInstance().alertHelper.getAlertTypeName(data.getAlertType()));
		//colocamos la imagen correspondiente del tipo
		tipoImagen.setImageResource(ActivityMain.getInstance().alertHelper.getPlanDrawable(data.getAlertType()));
		
		//le damos el listener al botón cerrar
		ImageButton closeImageButton = (ImageButton) infoWindowDialog.findViewById(R.id.custom_infowindow_marker_imbClose);
		// This close listener gets only this instance, unlike the other dialogs whose close
		// listeners also get the dialog; infoWindowDialog is the field that holds this window.
		closeImageButton.setOnClickListener(new DismissActiveDialogListener(this));
		
		//le damos el listener al botón rechazar
		Button rejectButton = (Button) infoWindowDialog.findViewById(R.id.custom_infowindow_marker_breject);
		// Reject and verify both depend on isAdmin. Active alerts get neither button; inactive
		// ones get listeners bound to caller and data.
		if(data.isAdmin()) {
			//si la alerta es activa, no hay opciones
			rejectButton.setVisibility(View.GONE);
		}
		else {
			// Both the reject and the verify listener are built with caller and data as well as
			// this instance.
			rejectButton.setOnClickListener(new SelectFirstItemListener(this, caller, data));
		}
		
		//le damos el listener al botón aceptar
		Button verifyButton = (Button) infoWindowDialog.findViewById(R.id.custom_infowindow_marker_bverify);
		if(data.isAdmin()) {
			//si la alerta es activa, no hay opciones
			verifyButton.setVisibility(View.GONE);
		}
		else {
			verifyButton.setOnClickListener(new SelectSecondItemListener(this, caller, data));
		}

		//si es de tipo 14, no activa y el texto no coincide, ocultamos los botones
		if(!data.getSecurity().equals(AppConfig.getInstance().deviceId) && !data.isAdmin() && data.getAlertType() == 14 ) {
			// data.getSecurity() is dereferenced with no null check, so every alert shown here needs
			// non-null text. For an inactive priority-14 alert whose text differs from the
			// configured deviceId, both buttons are hidden even though their listeners were
			// already attached above.
			verifyButton.setVisibility(View.GONE);
			rejectButton.setVisibility(View.GONE);
		}
		infoWindowDialog.show();
		
		return infoWindowDialog;
	}
	
	
	/**
	 * Shows the category picker for a new alert. Types 1 to 5, 7 and 10 to 14 each get their own
	 * listener class, all built with this instance, the dialog, caller and alertType; there is no
	 * all-types entry and no marked selection.
	 */
	public Dialog showNewAlertTypeDialog(Resumable caller, int alertType){
		final Dialog dialog = new Dialog(context, R.style.NewBorderDialogThemeTransparent);	
		dialog.setContentView(R.layout.alert_new_alert_type);	
		dialog.setCancelable(true);	
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,	LayoutParams.MATCH_PARENT);

		ImageButton filterTitleImbClose = (ImageButton) dialog.findViewById(R.id.alert_new_alert_type_imbClose);
		filterTitleImbClose.setOnClickListener(new DialogDismissListener(this, dialog));

		//todos los botones
		filterAccidentButton = (ImageButton) dialog.findViewById(R.id.alert_new_alert_type_imb_type1);
		// These assignments reuse the filter button fields, replacing views a prior
		// showFilterDialog bound, while filterAllButton and the row fields keep their old values.
		filterAlertButton = (ImageButton) dialog.findViewById(R.id.alert_new_alert_type_imb_type2);
		filterJamButton = (ImageButton) dialog.findViewById(R.id.alert_new_alert_type_imb_type3);
		filterFireButton = (ImageButton) dialog.findViewById(R.id.alert_new_alert_type_imb_type4);
		filterParkingButton = (ImageButton) dialog.findViewById(R.id.alert_new_alert_type_imb_type5);
		
		filterRadarButton = (ImageButton) dialog.findViewById(R.id.alert_new_alert_type_imb_type7);
		filterClosedRoadButton = (ImageButton) dialog.findViewById(R.id.alert_new_alert_type_imb_type10);
		filterLandslideButton = (ImageButton) dialog.findViewById(R.id.alert_new_alert_type_imb_type11);
		filterRoadworksButton = (ImageButton) dialog.findViewById(R.id.alert_new_alert_type_imb_type12);
		filterWeatherButton = (ImageButton) dialog.findViewById(R.id.alert_new_alert_type_imb_type13);
		filterThiefButton = (ImageButton) dialog.findViewById(R.id.alert_new_alert_type_imb_type14);
		//todos los botones

		//listeners o click
		filterAccidentButton.setOnClickListener(new SelectCategory1Listener(this, dialog, caller, alertType));
		filterAlertButton.setOnClickListener(new SelectCategory2Listener(this, dialog, caller, alertType));
		filterJamButton.setOnClickListener(new SelectCategory3Listener(this, dialog, caller, alertType));
		filterFireButton.setOnClickListener(new SelectCategory4Listener(this, dialog, caller, alertType));
		filterParkingButton.setOnClickListener(new SelectCategory5Listener(this, dialog, caller, alertType));
		
		filterRadarButton.setOnClickListener(new SelectCategory7Listener(this, dialog, caller, alertType));
		filterClosedRoadButton.setOnClickListener(new SelectCategory10Listener(this, dialog, caller, alertType));
		filterLandslideButton.setOnClickListener(new SelectCategory11Listener(this, dialog, caller, alertType));
		filterRoadworksButton.setOnClickListener(new SelectCategory12Listener(this, dialog, caller, alertType));
		filterWeatherButton.setOnClickListener(new SelectCategory13Listener(this, dialog, caller, alertType));
		filterThiefButton.setOnClickListener(new SelectCategory14Listener(this, dialog, caller, alertType));
	
		dialog.show();
		return dialog;		
	}
	
	
	/**
	 * Shows the layer picker: types becomes selectedTypes, is parsed into flags, and the flags
	 * decide which rows start marked. Because parsing only adds flags, rows marked by an earlier
	 * call stay marked. The apply button's listener gets the dialog, caller and alertType.
	 */
	public Dialog showLayersDialog(String types, Resumable caller, int alertType){

		selectedTypes = types;
		
		final Dialog dialog = new Dialog(context, R.style.NewBorderDialogThemeTransparent);	
		dialog.setContentView(R.layout.alert_layers);	
		dialog.setCancelable(true);	
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,	LayoutParams.MATCH_PARENT);

		ImageButton filterTitleImbClose = (ImageButton) dialog.findViewById(R.id.alert_layers_title_imbClose);
		filterTitleImbClose.setOnClickListener(new DialogDismissListener2(this, dialog));

		// Parsing must run before the rows are marked below, since the marking reads only the
		// flags.
		parseSelectedTypes();
		
		SeekBar seek = (SeekBar)dialog.findViewById(R.id.alert_layers_seekdistance);
		// layerDistanceKm is used as the progress value directly; SeekBar clamps anything outside 0 to
		// its max.
		seek.setProgress(AppConfig.getInstance().layerDistanceKm);
		
		// With notifications off, the not-available label is hidden and the distance block gets
		// its enabled background; with them on, a touch listener built with this instance goes on
		// the slider instead. The change listener is attached in both cases.
		if(!AppConfig.getInstance().notificationsEnabled) {
			
			TextView notAvailable = (TextView)dialog.findViewById(R.id.alert_layers_tnot_available);
			notAvailable.setVisibility(View.GONE);
			
			RelativeLayout relative = (RelativeLayout)dialog.findViewById(R.id.alert_layers_rdistance);
			relative.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.relative_background_enable));			
		}
		else {
			
			seek.setOnTouchListener(new ConsumeTouchListener(this));
		}
		seek.setOnSeekBarChangeListener(new DistanceSeekListener(this));
		
		final LinearLayout typeFuelLayout = (LinearLayout)dialog.findViewById(R.id.alert_layers_ltypeFuel);
		Spinner spinnerFuel  = (Spinner)dialog.findViewById(R.id.alert_layers_stypeFuel);
		// Spinner items come from the list_types_fuels array drawn with the custom spinner item
		// layout; the selection listener gets only this instance.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.list_types_fuels, R.layout.custom_spinner_item); 
		spinnerFuel.setAdapter(adapter);
		spinnerFuel.setOnItemSelectedListener(new SpinnerItemListener(this)); 
		
		layersFuelIcon = (ImageView) dialog.findViewById(R.id.alert_layers_imb_type9);
		layersBusIcon = (ImageView) dialog.findViewById(R.id.alert_layers_imb_type100);
		layersTaxiIcon = (ImageView) dialog.findViewById(R.id.alert_layers_imb_type101);
		layersBikeParkingIcon = (ImageView) dialog.findViewById(R.id.alert_layers_imb_type102);
		layersPrivateParkingIcon = (ImageView) dialog.findViewById(R.id.alert_layers_imb_type103);
		layersTrafficCameraIcon = (ImageView) dialog.findViewById(R.id.alert_layers_imb_type104);
		layersMetroIcon = (ImageView) dialog.findViewById(R.id.alert_layers_imb_type105);
		layersChargingIcon = (ImageView) dialog.findViewById(R.id.alert_layers_imb_type106);
		layersTramIcon = (ImageView) dialog.findViewById(R.id.alert_layers_imb_type107);
		layersBlackSpotIcon = (ImageView) dialog.findViewById(R.id.alert_layers_imb_type6);
		
		layersFuelRow = (RelativeLayout) dialog.findViewById(R.id.alert_layers_rtype9);
		layersBusRow = (RelativeLayout) dialog.findViewById(R.id.alert_layers_rtype100);
		layersTaxiRow = (RelativeLayout) dialog.findViewById(R.id.alert_layers_rtype101);
		layersBikeParkingRow = (RelativeLayout) dialog.findViewById(R.id.alert_layers_rtype102);
		layersPrivateParkingRow = (RelativeLayout) dialog.findViewById(R.id.alert_layers_rtype103);
		layersTrafficCameraRow = (RelativeLayout) dialog.findViewById(R.id.alert_layers_rtype104);
		layersMetroRow = (RelativeLayout) dialog.findViewById(R.id.alert_layers_rtype105);
		layersChargingRow = (RelativeLayout) dialog.findViewById(R.id.alert_layers_rtype106);
		layersTramRow = (RelativeLayout) dialog.findViewById(R.id.alert_layers_rtype107);
		layersBlackSpotRow = (RelativeLayout) dialog.findViewById(R.id.alert_layers_rtype6);
		
		
		
		if(fuelLayerEnabled) {
			layersFuelIcon.setImageResource(R.drawable.planos_gasolineras);
			layersFuelRow.setBackgroundResource(R.drawable.button_select_route);			
			// The fuel type block becomes visible here only when the fuel flag starts set; the
			// same block is passed to the fuel row's listener.
			typeFuelLayout.setVisibility(View.VISIBLE);
		}
		if(busLayerEnabled) {
			layersBusIcon.setImageResource(R.drawable.planos_guaguas);
			layersBusRow.setBackgroundResource(R.drawable.button_select_route);
		}
		if(taxiLayerEnabled) {
			layersTaxiIcon.setImageResource(R.drawable.planos_taxis);
			layersTaxiRow.setBackgroundResource(R.drawable.button_select_route);
		}
		if(bikeParkingLayerEnabled) {
			layersBikeParkingIcon.setImageResource(R.drawable.planos_parking_motos);
			layersBikeParkingRow.setBackgroundResource(R.drawable.button_select_route);
		}
		if(privateParkingLayerEnabled) {
			layersPrivateParkingIcon.setImageResource(R.drawable.planos_parking_privado);
			layersPrivateParkingRow.setBackgroundResource(R.drawable.button_select_route);
		}
		if(blackSpotLayerEnabled) {
			layersBlackSpotIcon.setImageResource(R.drawable.planos_punto_negro);
			layersBlackSpotRow.setBackgroundResource(R.drawable.button_select_route);
		}
		if(trafficCameraLayerEnabled) {
			layersTrafficCameraIcon.setImageResource(R.drawable.planos_camara_trafico);
			layersTrafficCameraRow.setBackgroundResource(R.drawable.button_select_route);
		}
		if(metroLayerEnabled) {
			layersMetroIcon.setImageResource(R.drawable.planos_metro);
			layersMetroRow.setBackgroundResource(R.drawable.button_select_route);
		}
		if(chargingLayerEnabled) {
			layersChargingIcon.setImageResource(R.drawable.planos_recarga_electricos);
			layersChargingRow.setBackgroundResource(R.drawable.button_select_route);
		}
		if(tramLayerEnabled) {
			layersTramIcon.setImageResource(R.drawable.planos_tranvia);
			layersTramRow.setBackgroundResource(R.drawable.button_select_route);
		}

		//listeners o click
		layersFuelRow.setOnClickListener(new GasStationToggleListener(this, typeFuelLayout));
		// Each row listener gets this instance; the fuel one also gets the fuel type block.
		layersBusRow.setOnClickListener(new GuaguaToggleListener(this));
		layersTaxiRow.setOnClickListener(new TaxiToggleListener(this));
		layersBikeParkingRow.setOnClickListener(new MotorParkingToggleListener(this));
		layersPrivateParkingRow.setOnClickListener(new PrivateParkingToggleListener(this));
		layersBlackSpotRow.setOnClickListener(new BlackDotToggleListener(this));
		layersTrafficCameraRow.setOnClickListener(new TrafficCameraToggleListener(this));
		layersMetroRow.setOnClickListener(new MetroToggleListener(this));
		layersChargingRow.setOnClickListener(new ChargingFilterListener(this));
		layersTramRow.setOnClickListener(new TramFilterListener(this));
		
	
		Button applyFilterButton = (Button) dialog.findViewById(R.id.alert_layers_bok);
		// Only the apply listener here is given the dialog, caller and alertType.
		applyFilterButton.setOnClickListener(new RouteChoiceDismissListener(this, dialog, caller, alertType));
		
		dialog.show();
		return dialog;		
	}
		

	/**
	 * Indeterminate progress dialog; cancelable is unboxed, so null throws NullPointerException,
	 * and the returned dialog lets the caller dismiss it.
	 */
	public ProgressDialog showProgress(String title, String message, Boolean cancelable){
		return ProgressDialog.show(context, title, message, true, cancelable);
	}

	
	/**
	 * Help dialog with only a close button; nothing is returned, so only that button or the back
	 * key closes it.
	 */
	public void showVoiceCommandHelp(){
		final Dialog dialog = new Dialog(context, R.style.NewBorderDialogThemeTransparent);	
		dialog.setContentView(R.layout.alert_help_voice_command);	
		dialog.setCancelable(true);	
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,	LayoutParams.MATCH_PARENT);	
		
		ImageButton closeImageButton = (ImageButton) dialog.findViewById(R.id.alert_help_voice_command_imbClose);
		closeImageButton.setOnClickListener(new DialogCloseListener(this, dialog));

		dialog.show();
	}

	public void showFullScreenImage(Bitmap bmp, String key){
		final Dialog dialog = new Dialog(context, R.style.NewBorderDialogThemeTransparent);	
		// The no-title feature must be requested before setContentView, as Android rejects feature
		// requests once content is set; this is the only dialog here that asks for it.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_image_full_screen);	
		dialog.setCancelable(true);	
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,	LayoutParams.MATCH_PARENT);	
		
		ImageView iVfullScreen = (ImageView) dialog.findViewById(R.id.alert_image_full_screen_imimage);
		// The bitmap shows at once, and startRefresh is then given the same view with key.
		iVfullScreen.setImageBitmap(bmp);
		ActivityMain.getInstance().imageRefresher.startRefresh(iVfullScreen, key);
		
		ImageButton closeImageButton = (ImageButton) dialog.findViewById(R.id.alert_image_full_screen_imbClose);
		// The close listener gets the image view as well as this instance and the dialog.
		closeImageButton.setOnClickListener(new ShareImageDismissListener(this, iVfullScreen, dialog));

		dialog.show();
	}

	/**
	 * Shows one notice's title and description, each only when non-null; noticeItem must be
	 * non-null. The delete button's listener gets the caller, activeType, the notice and the
	 * dialog, while the close listener gets only this instance and the dialog.
	 */
	public void showNotices(NotificationItem noticeItem, final Resumable caller,  final int activeType){

		final Dialog dialog = new Dialog(context, R.style.NewBorderDialogThemeTransparent);	
		dialog.setContentView(R.layout.alert_notices);	
		dialog.setCancelable(true);	

		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,	LayoutParams.MATCH_PARENT);

		TextView title = (TextView)dialog.findViewById(R.id.alert_notices_title);
		if(noticeItem.getTitle() != null){
			title.setText(noticeItem.getTitle());
		}

		TextView mensaje = (TextView)dialog.findViewById(R.id.alert_notices_tdescription);
		if(noticeItem.getDescription() != null){
			mensaje.setText(noticeItem.getDescription());
		}

		Button deleteButton = (Button) dialog.findViewById(R.id.alert_notices_bdelete);
		deleteButton.setOnClickListener(new ConfirmSelectionListener(this, caller, activeType, noticeItem, dialog));

		ImageButton closeImageButton = (ImageButton) dialog.findViewById(R.id.alert_notices_title_imbClose);
		closeImageButton.setOnClickListener(new CancelDialogListener(this, dialog));

		dialog.show();
	}


	/**
	 * The toast is always long; atBottom only picks bottom-centre versus centre placement. A null
	 * atBottom throws NullPointerException on unboxing. The message text is centred only when its
	 * view is found.
	 */
	public void  showToast(String message, Boolean atBottom){

		Toast toast= Toast.makeText(context, message, Toast.LENGTH_LONG);
		if(atBottom)
			toast.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, 0);
		else
			toast.setGravity(Gravity.CENTER, 0, 0);

		TextView tv = (TextView)toast.getView().findViewById(android.R.id.message);
		if (tv!=null) tv.setGravity(Gravity.CENTER);
		toast.show();
	}

	/**
	 * Builds a platform AlertDialog with one positive button; setCancelable(false) stops the back
	 * key from closing it, so that button, whose listener gets caller, activeType and extraInfo,
	 * is the way out.
	 */
	public void showConfirmDialog(String title, String message, String positiveButton, Resumable caller, int activeType, Object extraInfo) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message)
		.setCancelable(false)
		.setPositiveButton(positiveButton, new PositiveDialogListener(this, caller, activeType, extraInfo));

		AlertDialog alert = builder.create();
		alert.show();	 
	}

	/**
	 * Like showConfirmDialog with a negative button as well; both listeners get the same caller,
	 * activeType and extraInfo, so only the listener class tells the two answers apart.
	 */
	public void showChoiceDialog(String title, String message, String positiveButton, String negativeButton, Resumable caller, int activeType, Object extraInfo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle(title);
		builder.setMessage(message)
		.setCancelable(false).setPositiveButton(positiveButton, new PositiveDialogListener(this, caller, activeType, extraInfo))
		.setNegativeButton(negativeButton, new NegativeDialogListener(this, caller, activeType, extraInfo));

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Shows the transport-mode picker with the mode from AppConfig marked: 1 the walking button, 2
	 * biking, 0 driving; any other value marks none. The close listener gets the dialog, caller
	 * and activeType, and the dialog is returned already shown.
	 */
	public Dialog showRouteDialog(Resumable caller, int activeType){

		final Dialog dialog = new Dialog(context, R.style.NewBorderDialogThemeTransparent);	
		dialog.setContentView(R.layout.alert_route);	
		dialog.setCancelable(true);	
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,	LayoutParams.MATCH_PARENT);

		ImageButton filterTitleImbClose = (ImageButton) dialog.findViewById(R.id.alert_route_imbClose);
		filterTitleImbClose.setOnClickListener(new CancelSelectionListener(this, dialog, caller, activeType));

		//todos los botones
		final ImageButton walkingButton = (ImageButton) dialog.findViewById(R.id.alert_route_imb_type1);
		// Each mode listener takes the three buttons in a different order: walking gets walking,
		// biking, driving; biking gets walking, driving, biking; driving gets driving, walking,
		// biking. Keep each order when editing, since the constructors decide what each position
		// means.
		final ImageButton bikingButton = (ImageButton) dialog.findViewById(R.id.alert_route_imb_type2);
		final ImageButton drivingButton = (ImageButton) dialog.findViewById(R.id.alert_route_imb_type3);
		//todos los botones
		
		if(AppConfig.getInstance().transportMode == 1) {
			walkingButton.setBackgroundResource(R.drawable.button_select_route);
			walkingButton.setImageResource(R.drawable.walking_ok);
		}
		if(AppConfig.getInstance().transportMode == 2) {
			bikingButton.setBackgroundResource(R.drawable.button_select_route);
			bikingButton.setImageResource(R.drawable.biking_ok);
		}
		if(AppConfig.getInstance().transportMode == 0) {
			drivingButton.setBackgroundResource(R.drawable.button_select_route);
			drivingButton.setImageResource(R.drawable.car_ok);
		}
		

		//seleccionar walk
		walkingButton.setOnClickListener(new WalkingModeListener(this, walkingButton, bikingButton, drivingButton));
		
		//seleccionar en bici
		bikingButton.setOnClickListener(new BikingModeListener(this, walkingButton, drivingButton, bikingButton));

		//seleccionar en carro
		drivingButton.setOnClickListener(new CarModeListener(this, drivingButton, walkingButton, bikingButton));

		dialog.show();
		return dialog;
	}
		
	/**
	 * Puts the border image back on the entry that filterType names and clears its row background,
	 * then resets filterType to initialFilterType. The reset comes last so the visuals cleared are
	 * those of the type being left, not the initial one. It expects the views bound by
	 * showFilterDialog, and only the type 0 and 6 branches test for null.
	 */
	void restoreFilterSelection(){
		
		//restaurar filtros anteriores
		if(filterAllButton!=null && filterType == 0){
			// The null test covers the case where no filter dialog has bound filterAllButton yet
			// while filterType is still its starting 0.
			filterAllButton.setImageResource(R.drawable.borde_todos);
			filterAllRow.setBackgroundDrawable(null);
		}
		if(filterType == 1){
			filterAccidentButton.setImageResource(R.drawable.borde_accidente);
			filterAccidentRow.setBackgroundDrawable(null);
		}
		if(filterType == 2){
			filterAlertButton.setImageResource(R.drawable.borde_alerta);
			filterAlertRow.setBackgroundDrawable(null);
		}
		if(filterType == 3){
			filterJamButton.setImageResource(R.drawable.borde_atasco);
			filterJamRow.setBackgroundDrawable(null);
		}
		if(filterType == 4){
			filterFireButton.setImageResource(R.drawable.borde_incendio);
			filterFireRow.setBackgroundDrawable(null);
		}
		if(filterType == 5){
			filterParkingButton.setImageResource(R.drawable.borde_parking);
			filterParkingRow.setBackgroundDrawable(null);
		}
		if(filterType == 6){
			if(filterBlackSpotButton!=null) {
				filterBlackSpotButton.setImageResource(R.drawable.borde_punto_negro);
			}
			if(filterBlackSpotRow!=null) filterBlackSpotRow.setBackgroundDrawable(null);
		}
		// No branch covers 8 or 9, so for those values only the reset below takes effect.
		if(filterType == 7){
			filterRadarButton.setImageResource(R.drawable.borde_radar);
			filterRadarRow.setBackgroundDrawable(null);
		}
		if(filterType == 10){
			filterClosedRoadButton.setImageResource(R.drawable.borde_carretera_cortada);
			filterClosedRoadRow.setBackgroundDrawable(null);
		}
		if(filterType == 11){
			filterLandslideButton.setImageResource(R.drawable.borde_carretera_deslizante);
			filterLandslideRow.setBackgroundDrawable(null);
		}
		if(filterType == 12){
			filterRoadworksButton.setImageResource(R.drawable.borde_obras);
			filterRoadworksRow.setBackgroundDrawable(null);
		}
		if(filterType == 13){
			filterWeatherButton.setImageResource(R.drawable.borde_metereologia);
			filterWeatherRow.setBackgroundDrawable(null);
		}	
		if(filterType == 14){
			filterThiefButton.setImageResource(R.drawable.borde_ladron);
			filterThiefRow.setBackgroundDrawable(null);
		}
		//restaurar filtros anteriores
		
		
		filterType = initialFilterType;
	}
	
}
