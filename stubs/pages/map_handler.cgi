<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>地図</title></head>
<body><div id="map_top">地図</div></body></html>
