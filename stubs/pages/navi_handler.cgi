<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>ナビ</title></head>
<body><div id="navi_top">ナビ</div></body></html>
